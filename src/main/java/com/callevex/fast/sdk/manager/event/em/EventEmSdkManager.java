package com.callevex.fast.sdk.manager.event.em;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.callevex.fast.sdk.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own analytics: events with their properties, the user's attributes, and the common
 * parameters that go with every event, each sent to the address FastSDk.init gives (path
 * event/v1, params type "track" or "user_set", event, properties, common, loginId). Pages send
 * events through the JS bridge "emSdk".
 */
public class EventEmSdkManager implements IEventEmSdkManager {

    public static final EventEmSdkManager instance = new EventEmSdkManager();

    public static EventEmSdkManager getInstance() {
        return instance;
    }

    public volatile String serverUrl;
    public volatile String loginId = "";
    public volatile JSONObject commonParameters = new JSONObject();
    public volatile IEventEmSdkManagerCallback callback;

    public void init(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void setEventEmSdkManagerCallback(IEventEmSdkManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * The user side: login and user attributes.
     */
    public EventEmSdkManager userAttribute() {
        return this;
    }

    /**
     * The event side: events and common parameters.
     */
    public EventEmSdkManager eventAttribute() {
        return this;
    }

    /**
     * Later events and attributes belong to this user.
     */
    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void userSet(JSONObject attributes) {
        send("user_set", "", attributes);
    }

    public void setCommonParameters(JSONObject parameters) {
        commonParameters = parameters;
    }

    public void event(String name, JSONObject properties) {
        send("track", name, properties);
    }

    @JavascriptInterface
    public void event(String name, String properties) throws JSONException {
        event(name, new JSONObject(properties));
    }

    public void setJsBridge(WebView webView) {
        webView.addJavascriptInterface(this, "emSdk");
    }

    public void send(String type, String name, JSONObject properties) {
        HttpRequest request = new HttpRequest();
        request.url = serverUrl + "event/v1";
        request.addParam("type", type).addParam("event", name).addParam("properties", properties)
                .addParam("common", commonParameters).addParam("loginId", loginId).send(null);
    }
}
