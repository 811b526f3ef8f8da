package com.callevex.fast.sdk.manager.event.em;

/**
 * The app's callback for the SDK's analytics, handed to IEventEmSdkManager.
 */
public interface IEventEmSdkManagerCallback {
}
