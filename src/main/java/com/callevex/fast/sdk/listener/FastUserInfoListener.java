package com.callevex.fast.sdk.listener;

import com.callevex.fast.sdk.entity.FastSdkUserInfoData;

/**
 * 用户资料回调
 */
public interface FastUserInfoListener extends FastListener {
    /**
     * 用户资料成功
     *
     * @param data    包含字段 ：is_verify_phone,gc_status,phone,face_recognition,phone_permission，
     *                is_need_safe，is_realname
     */
    void onSuccess(FastSdkUserInfoData data);

    /**
     * 用户资料失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
