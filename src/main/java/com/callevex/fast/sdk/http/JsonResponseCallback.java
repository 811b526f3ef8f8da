package com.callevex.fast.sdk.http;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastLogin;
import com.callevex.fast.sdk.utils.FastJsonUtils;

/**
 * An HttpCallback that reads the body into the given type with FastJsonUtils. A body that does not
 * read (e.g. a login answer without data) is a failure with code -1.
 */
public abstract class JsonResponseCallback<T> implements HttpCallback {
    // Private, so the callers' own "type" variables stay visible inside their anonymous callbacks.
    private final Class<T> type;

    public JsonResponseCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void onResponse(T data);

    @Override
    public void onSuccess(String body) {
        Object data = FastLogin.class == type ? FastJsonUtils.parseLogin(body)
                : FastInitData.class == type ? FastJsonUtils.parseInitData(body) : null;
        if (data == null) {
            onFailure(-1, "unreadable answer", null);
        } else {
            onResponse(type.cast(data));
        }
    }
}
