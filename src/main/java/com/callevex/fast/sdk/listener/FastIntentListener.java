/*
 * Single-result callback whose one GoogleError argument carries both the success outcome and the
 * failure outcome.
 */
package com.callevex.fast.sdk.listener;

import com.callevex.fast.sdk.entity.GoogleError;

public interface FastIntentListener extends FastListener {
    /**
     * 启动Google支付伪跳转回调
     *
     * @param googleError 错误类,code=0表示成功，其他表示失败
     */
    void onResult(GoogleError googleError);
}
