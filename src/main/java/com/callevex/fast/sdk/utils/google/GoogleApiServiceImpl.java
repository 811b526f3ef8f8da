/*
 * Fetches a Google Play Integrity token and uploads either the token or the failure message to a
 * server endpoint, retrying until it gets through. start resets a shared attempt counter and calls
 * createToken. createToken runs loadToken on a background executor after a delay. loadToken's
 * listeners call sendToServer. A failed token request ends with a new createToken call whose delay
 * grows with the counter. Only one token task and one upload task are kept, and scheduling a new
 * one cancels the unfinished previous one.
 */
package com.callevex.fast.sdk.utils.google;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SafeFutureTask;
import com.callevex.fast.sdk.utils.DeviceIdUtil;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.http.HttpResponse;

import common.KeyBuilder;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GoogleApiServiceImpl implements GoogleApiService {
    /**
     * Pending or last delayed token request. createToken cancels it if still running before
     * replacing it.
     */
    public SafeFutureTask<Boolean> tokenTask;

    /**
     * Pending or last upload loop. sendToServer cancels it if still running, so a newer result
     * supersedes an upload still retrying.
     */
    public SafeFutureTask<Boolean> messageTask;
    /**
     * Multiplied by the attempt count to give the next retry delay. After two attempts the next
     * createToken waits 2 * 1000 = 2000 ms.
     */
    public static final long RETRY_DELAY_UNIT_MS = 1000L;

    /**
     * Static attempt counter shared by every instance. start zeroes it and each token task
     * increments it before sleeping.
     */
    public static final AtomicInteger retryCount = new AtomicInteger(0);

    public static AtomicInteger getRetryCounter() {
        return retryCount;
    }

    public static GoogleApiService getInstance() {
        return SingletonHolder.getInstance();
    }

    public GoogleApiServiceImpl() {
    }

    @Override
    public void handleStatus(int status) {
        // Only status 1 triggers a fresh start; any other value is ignored.
        if (status == 1) {
            start();
        }
    }

    @Override
    public void start() {
        FastLogger.logVerbose("GoogleApiService-startLoadGoogleApi");
        // Resetting here makes the first attempt run without delay and restarts the linear
        // back-off. Trace: createToken(0) runs and the counter becomes 1. On failure the retry
        // waits 1000 ms and the counter becomes 2. The next failure waits 2000 ms.
        retryCount.getAndSet(0);
        createToken(0L);
    }

    @Override
    public void createToken(final long duration) {
        FastLogger.logVerbose("GoogleApiService-createToken-duration:" + duration);
        // Cancelling with interrupt wakes a task still in Thread.sleep, so a superseded delay
        // never reaches loadToken.
        if (null != tokenTask && !tokenTask.isDone()) {
            tokenTask.cancel(true);
        }
        tokenTask = new SafeFutureTask<>(new DbTask() {
            @Override
            public void runTask() throws InterruptedException {
                // Counted before the sleep, so a cancelled task still raises the attempt count.
                retryCount.incrementAndGet();
                Thread.sleep(duration);
                loadToken();
            }
        }, true);
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(tokenTask);
    }

    @Override
    public void sendToServer(final boolean success, final String message) {
        if (null != messageTask && !messageTask.isDone()) {
            messageTask.cancel(true);
        }
        messageTask = new SafeFutureTask<>(new DbTask() {
            @Override
            public void runTask() throws InterruptedException {
                boolean isLoop = true;
                // Repeats the same upload every 3 seconds until the server answers with success or
                // code 300.
                while (isLoop) {
                    FastLogger.logVerbose("GoogleApiService-sendService-msg:" + message);
                    // A successful result goes in the token parameter and a failure goes in the
                    // message parameter. The unused one is passed as null.
                    String token = success ? message : null;
                    String googleMessage = success ? null : message;

                    final HttpRequest httpRequest = new HttpRequest();
                    httpRequest.url = KeyBuilder.buildUrl(new StringBuilder(), "gx/upGoogleInfo/v1");
                    final HttpResponse response = httpRequest
                            .addParam("token", token)
                            .addParam("message", googleMessage)
                            .execute();
                    if (response.isSuccess()) {
                        isLoop = false;
                        // A failure report that reached the server schedules another token
                        // attempt. A delivered token ends the cycle.
                        if (!success) {
                            createToken(retryCount.get() * RETRY_DELAY_UNIT_MS);
                        }
                    } else if (response.getCode() == 300) {
                        isLoop = false;
                    } else {
                        // Thread.sleep throws InterruptedException if sendToServer cancels this
                        // task, which ends the loop.
                        Thread.sleep(3000);
                    }
                }
            }
        }, true);
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(messageTask);
    }

    @Override
    public void loadToken() {
        try {
            FastLogger.logVerbose("GoogleApiService-loadToken");
            JSONObject json = new JSONObject();
            json.put("uid", PreferenceManager.getUid());
            json.put("gaid", DeviceIdUtil.fetchAdId(FastSDk.getInstance().loadContext()));
            // The nonce is the uid and advertising id as JSON, Base64 encoded. NO_WRAP keeps it on
            // a single line.
            String nonce = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
            FastLogger.logVerbose("GoogleApiService-nonce:" + nonce);
            IntegrityManager managerClient = IntegrityManagerFactory.create(FastSDk.getInstance().loadContext());
            IntegrityTokenRequest.Builder requestBuilder = IntegrityTokenRequest.builder();
            if (nonce == null) {
                throw new NullPointerException("Null nonce");
            }
            requestBuilder.setNonce(nonce);
            Task<IntegrityTokenResponse> task = managerClient.requestIntegrityToken(requestBuilder.build());
            // The cancel and complete listeners only log. Retries are driven by the failure and
            // success paths below.
            task.addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    FastLogger.logVerbose("GoogleApiService-addOnCanceledListener:");
                }
            });
            task.addOnCompleteListener(new OnCompleteListener<IntegrityTokenResponse>() {
                @Override
                public void onComplete(@NonNull Task<IntegrityTokenResponse> task) {
                    FastLogger.logVerbose("GoogleApiService-addOnCompleteListener:");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    try {
                        FastLogger.logVerbose("GoogleApiService-addOnFailureListener-" + e.getMessage());
                        FastLogger.logVerbose("GoogleApiService-addOnFailureListener2-" + Log.getStackTraceString(e));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The exception message becomes the failure report. After the upload succeeds,
                    // sendToServer schedules the next attempt.
                    sendToServer(false, e.getMessage());
                }
            });
            task.addOnSuccessListener(new OnSuccessListener<IntegrityTokenResponse>() {
                @Override
                public void onSuccess(IntegrityTokenResponse myPlayResponse) {
                    try {
                        FastLogger.logVerbose("GoogleApiService-addOnSuccessListener");
                        final String token = myPlayResponse.token();
                        FastLogger.logVerbose("GoogleApiService-addOnSuccessListener-token:" + token);
                        sendToServer(true, token);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If reading or uploading the token throws, the request is retried with
                        // the counter-based delay.
                        createToken(retryCount.get() * RETRY_DELAY_UNIT_MS);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            createToken(retryCount.get() * RETRY_DELAY_UNIT_MS);
        }
    }


    /**
     * Holder-class singleton. INSTANCE is built when the holder class is first initialised, which
     * happens on the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final GoogleApiService INSTANCE = new GoogleApiServiceImpl();

        public static GoogleApiService getInstance() {
            return INSTANCE;
        }
    }
}
