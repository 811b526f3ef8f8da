/*
 * execute builds the body, posts it over HttpURLConnection, stores the answer in this object's own
 * fields and logs the call. send runs execute on the SDK executor and posts the outcome to the
 * main-thread handler. cancel may be called from another thread, which is why canceled and
 * connection are volatile. A url built from path stays set after the first execute.
 */
package com.callevex.fast.sdk.http;

import com.callevex.fast.sdk.entity.FastLogHttpData;
import com.callevex.fast.sdk.entity.FastReturnData;
import com.callevex.fast.sdk.http.error.HttpDetailError;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.dao.HttpLogDao;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import common.KeyBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the server and its answer. The request is a POST of a JSON object: the basic
 * parameters (NetworkSpeedMonitor.buildJson, with the logged-in uid) plus those added here. The
 * answer is a JSON object {code, msg, ...}; code 0 is success. Otherwise getCode() gives the
 * server's code, -5 with an HttpDetailError for an HTTP status other than 200, or -1 for any other
 * failure (no connection, cancelled, unreadable answer). Each call is written to the HTTP log.
 */
public class HttpResponse {
    public String url;
    public String path;
    public String response;
    public final JSONObject params = new JSONObject();
    /**
     * Starts at -1, so an object that was never executed reads as a failure.
     */
    public int code = -1;
    public String message;
    public Exception exception;
    public volatile boolean canceled;
    public volatile HttpURLConnection connection;

    /**
     * A null value leaves the parameter out.
     */
    public HttpResponse addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Runs the request on the calling thread.
     */
    public HttpResponse execute() {
        long start = System.currentTimeMillis();
        FastLogHttpData log = new FastLogHttpData();
        try {
            if (url == null) {
                // Runs only when no full url was set. The built url is stored in the field, so a
                // later execute reuses it.
                url = KeyBuilder.buildUrl(new StringBuilder(), path);
            }
            JSONObject body = NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().buildJson(SdkManager.getInstance().getContext());
            // Added parameters are copied over the basic ones, so a key added here replaces a
            // basic parameter of the same name.
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.put(key, params.get(key));
            }
            log.putOpt("url", url).putOpt("params", body);
            // Checked after the body is built but before connecting. A cancel caught here ends as
            // code -1 through the catch, like any other failure.
            if (canceled) {
                throw new InterruptedIOException("canceled");
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            int timeout = NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getTimeout().intValue();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses from 400 up deliver their body on the error stream. A null stream reads as
            // an empty answer.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            String text = answer.toString("UTF-8");
            // Any status other than 200, including other 2xx codes, gives -5. The raw text goes
            // into HttpDetailError, and response stays null.
            if (status != HttpURLConnection.HTTP_OK) {
                code = -5;
                message = connection.getResponseMessage();
                exception = new HttpDetailError(message, status, text);
            } else {
                FastReturnData data = new FastReturnData();
                // A 200 whose text is not a JSON object throws here and becomes -1. response is
                // set only after the text has parsed.
                FastJsonUtils.readReturnData(new JSONObject(text), data);
                response = text;
                code = data.code;
                message = data.msg;
            }
        } catch (Exception e) {
            code = -1;
            message = e.getLocalizedMessage();
            exception = e;
        } finally {
            // Runs on success and failure alike, so each call disconnects and writes exactly one
            // log entry.
            if (connection != null) {
                connection.disconnect();
            }
            log.putOpt("code", code);
            log.putOpt("msg", message);
            log.putOpt("response", response);
            log.putOpt("duration", System.currentTimeMillis() - start);
            HttpLogDao.insertLog(log);
        }
        return this;
    }

    /**
     * Runs the request on the SDK's executor and gives the answer to the callback (if any) on the
     * main thread, unless the request was cancelled meanwhile.
     */
    public HttpResponse send(final HttpCallback callback) {
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                execute();
                SdkManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // canceled is checked on the main thread after execute has returned. A
                        // cancel that arrives before this point suppresses the callback even when
                        // the call succeeded.
                        if (canceled || callback == null) {
                            return;
                        }
                        // Only code 0 reaches onSuccess. HTTP failures (-5), local failures (-1)
                        // and every nonzero server code go to onFailure.
                        if (isSuccess()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(code, message, exception);
                        }
                    }
                });
            }
        });
        return this;
    }

    public HttpResponse enqueue(JsonResponseCallback<?> callback) {
        // A JsonResponseCallback is an HttpCallback, so it passes through send unchanged and
        // parses the body in its own onSuccess.
        return send(callback);
    }

    public void cancel() {
        canceled = true;
        // The field is read once into a local, so the check and the disconnect use the same
        // connection. Disconnecting makes execute's pending I/O end in an exception, which gives
        // code -1.
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getBody() {
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
