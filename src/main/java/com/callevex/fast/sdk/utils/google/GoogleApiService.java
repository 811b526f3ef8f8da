/*
 * Contract for obtaining a device integrity token, reporting the outcome to a server, and
 * scheduling retries.
 */
package com.callevex.fast.sdk.utils.google;

public interface GoogleApiService {
    void handleStatus(int status);

    void start();

    void createToken(long duration);

    void sendToServer(boolean success, String message);

    void loadToken();
}
