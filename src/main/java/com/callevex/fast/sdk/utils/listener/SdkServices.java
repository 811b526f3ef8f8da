/*
 * Shared SDK services: network speed readings, JSON building, an executor, a timeout, and the
 * callback and parameter providers. It also has reset and release lifecycle calls.
 */
package com.callevex.fast.sdk.utils.listener;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public interface SdkServices {
    Double getNetworkSpeed();

    JSONObject buildJson(Context context);

    void setCallbackProvider(FastCallBackProvider callbackProvider);

    void setParamsProvider(ParamsProvider paramsProvider);

    void setTimeout(Long timeout);

    void reset();

    FastCallBackProvider getCallbackProvider();

    ExecutorService getExecutor();

    Long getTimeout();

    void release();

    ParamsProvider getParamsProvider();

    Double loadRealTimeInternetSpeed();
}
