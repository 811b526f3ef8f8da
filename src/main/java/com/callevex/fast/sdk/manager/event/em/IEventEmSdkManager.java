package com.callevex.fast.sdk.manager.event.em;

/**
 * The SDK's analytics as the app sees it (FastSDk.loadEmManager).
 */
public interface IEventEmSdkManager {
    void setEventEmSdkManagerCallback(IEventEmSdkManagerCallback callback);
}
