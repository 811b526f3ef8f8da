package app.identity;

import android.content.Context;

import callbacks.ResultCallback;

import app.dispatch.MultiTaskHandler;

import java.util.LinkedHashMap;

import network.ApiClient;

import service.ApiService;

/**
 * Holds the user session information and provides the method to initialize the session.
 */
public abstract class SessionManager {

    public static final LinkedHashMap pendingCallbacks = new LinkedHashMap();

    public static ApiClient tracker;

    public static String userId = "";
    public static String advertisingId = "";
    public static String token = "";

    /**
     * Stores the token and user ID, starts the advertising ID lookup on a background thread
     * and enqueues a request through the API client.
     *
     * @param context The application context used for initialization.
     * @param token   The token used for tracking.
     * @param uid     The unique identifier used for tracking.
     */
    public static void initialize(Context context, String token, String uid) {
        // Each call overwrites token, userId and tracker, so a second call replaces the earlier
        // client.
        SessionManager.token = token;
        SessionManager.userId = uid;
        tracker = new ApiClient(token, uid);

        // The lookup runs on its own thread and is not awaited. advertisingId may still hold its
        // old value while the request below is enqueued.
        new Thread(new SetupTask(context, 0)).start();

        // The static is read once into a local, so the enqueue uses one client even if tracker is
        // reassigned meanwhile.
        ApiClient client = tracker;
        if (client != null) {
            MultiTaskHandler firstHandler = new MultiTaskHandler(0);
            MultiTaskHandler secondHandler = new MultiTaskHandler(1);
            ((ApiService) client.service).createRequest().enqueue(new ResultCallback(firstHandler, secondHandler));
        }
    }
}
