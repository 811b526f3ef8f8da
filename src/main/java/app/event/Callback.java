/*
 * Listener that receives either the failure exception or an ApiResponse.
 */
package app.event;

public interface Callback {
    void onError(Exception error);

    void onSuccess(ApiResponse response);
}
