package com.callevex.fast.sdk.http;

/**
 * The answer of an asynchronous request, delivered on the main thread: the body when the server
 * answered with code 0, else the code, message and exception that HttpResponse describes.
 */
public interface HttpCallback {
    void onSuccess(String body);

    void onFailure(int code, String message, Exception exception);
}
