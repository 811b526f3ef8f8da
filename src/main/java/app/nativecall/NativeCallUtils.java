/*
 * Static helpers for native app calls and network reporting: building and reading HTTP
 * connections, converting maps and collections to JSON recursively, posting error events, saving
 * call attachments to the cache, scoring runs of equal cells in a byte matrix, reading the process
 * name, logging messaging events to analytics, normalizing paths and checking arguments. Static
 * fields hold shared state. cacheDir is set lazily by getAttachmentsDirectory and must be set
 * before getCallAttachmentDir returns anything; saveAttachments ensures this by calling the getter
 * first. processId and processName cache the process lookup, and toJsonArray and toJsonObject call
 * each other for nested values.
 */
package app.nativecall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEventLogger;
import analytics.AnalyticsProvider;
import component.NativeCallComponent;
import component.NativeComponentFactory;
import app.dispatch.MultiTaskHandler;
import app.event.Event;
import app.event.JsonSerializable;
import files.FileUtils;
import payload.MessagePayloads;
import request.RequestConfig;
import retry.RetryPolicy;
import sdk.AppContext;
import util.DisplayUtil;

public abstract class NativeCallUtils {
    /**
     * Null until getAttachmentsDirectory runs; saveAttachments treats null as the first use in
     * this process and wipes the store at that point.
     */
    public static File cacheDir;
    /**
     * Stays null when the lookup fails, so getProcessName tries again on the next call.
     */
    public static String processName;
    /**
     * Zero means the pid has not been fetched yet.
     */
    public static int processId;

    /**
     * Decodes gzip only when Content-Encoding is exactly gzip; any other value, including null,
     * reads the raw stream.
     */
    public static String readConnectionBody(HttpsURLConnection urlConnection) throws IOException {
        return "gzip".equals(urlConnection.getContentEncoding()) ?
            DisplayUtil.readStream(new GZIPInputStream(urlConnection.getInputStream())) : DisplayUtil.readStream(urlConnection
            .getInputStream());
    }
    public static URLConnection openConnection(RequestConfig requestConfig) throws io.adjoe.protection.core.j_2, IOException {
        // This is a prefix test done before any connection work, so both http and https URLs pass.
        if (!requestConfig.url.startsWith("http"))
            throw new io.adjoe.protection.core.j_2("There is no HOST for the provided url: " + requestConfig.url);
        StringBuilder sb = new StringBuilder();
        sb.append(requestConfig.url);
        if (requestConfig.params != null && !requestConfig.params.isEmpty()) {
            int count = 0;

            for (Map.Entry<String, String> stringStringEntry : requestConfig.params.entrySet()) {
                try {
                    if (count == 0) {
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }

                    String key = stringStringEntry.getKey();
                    String value = stringStringEntry.getValue();
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(value, "UTF-8")));
                    // The counter moves only after an entry is written, so a skipped entry does
                    // not use up the ? separator.
                    ++count;
                } catch (UnsupportedEncodingException ex) {
                }
            }
        }

        URL url = new URL(sb.toString());
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(requestConfig.connectTimeout);
        connection.setReadTimeout(requestConfig.readTimeout);
        connection.setDoInput(true);
        connection.setUseCaches(true);
        return connection;
    }
    /**
     * Converts recursively. Nested maps and collections become JSON objects and arrays, and
     * JsonSerializable values use their toJson. JSON values stay as they are, boxed numbers and
     * booleans are put unboxed, and anything else is stored as its toString.
     */
    public static JSONArray toJsonArray(Collection collection) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (Object value : collection) {
            if (value instanceof Map) {
                jsonArray.put(toJsonObject((Map) value));
            } else if (value instanceof Collection) {
                jsonArray.put(toJsonArray((Collection) value));
            } else if (value instanceof JsonSerializable) {
                jsonArray.put(((JsonSerializable) value).toJson());
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                jsonArray.put(value);
            } else if (value instanceof Integer) {
                jsonArray.put((int) value);
            } else if (value instanceof Long) {
                jsonArray.put((long) value);
            } else if (value instanceof Boolean) {
                jsonArray.put((boolean) value);
            } else if (value instanceof Float) {
                jsonArray.put((float) value);
            } else if (value instanceof Double) {
                jsonArray.put((double) value);
            } else {
                jsonArray.put(value.toString());
            }
        }

        return jsonArray;
    }
    /**
     * Sends the event as a JSON body with no query params. Any exception, including one from
     * toJson, is swallowed, so callers get no sign of failure.
     */
    public static void sendErrorReport(Event event) {
        try {
            JSONObject json = event.toJson();
            HashMap<String, String> headers = new HashMap<>(2);
            headers.put("Content-Type", "application/json");
            postJson(json, Collections.emptyMap(), headers);
        } catch (Exception e) {
        }
    }
    /**
     * Posts to a fixed error-reporting endpoint and logs the full body at debug level first. The
     * caller's headers and params go into the request as given, and send receives a RetryPolicy
     * built with 5. Network errors are logged and never thrown.
     */
    public static void postJson(JSONObject json, Map<String, String> params, HashMap<String, String> headers) {
        String adjoeSentry = "https://prod.adjoe.zone/v1/frontend-error/sentry";
        String tag = "AdjoeSentry";
        Log.d(tag, "HTTP POST " + adjoeSentry + " with JSON body " + json);
        com.google.firebase.messaging.t_2 request = new com.google.firebase.messaging.t_2(adjoeSentry, headers, params, json.toString());

        try {
            DisplayUtil.send(request, new RetryPolicy(5));
        } catch (Exception e) {
            Log.e(tag, "Exception while making network request.", e);
        }
    }
    public static final void saveAttachments(Collection collection) {
        // An empty collection returns before the cache directory is touched, so the store is
        // neither wiped nor created.
        if (collection.isEmpty()) {
            return;
        }

        // On the first call cacheDir is unset, so getAttachmentsDirectory sets it and returns a
        // non-null File. The whole attachment store from earlier runs is then deleted before
        // anything is written; later calls skip this.
        if ((NativeCallUtils.cacheDir == null) && (getAttachmentsDirectory() != null)) {
            FileUtils.deleteDirectory(getAttachmentsDirectory());
        }
        // Recreated right after the wipe; getCallAttachmentDir below depends on cacheDir having
        // been set by this getter.
        File attachmentsDir = getAttachmentsDirectory();
        if (attachmentsDir != null) {
            attachmentsDir.mkdirs();
        }

        ArrayList<File> savedAttachments = new ArrayList<File>();
        try {
            Iterator<NativeAttachment> it = collection.iterator();
            while (it.hasNext()) {
                NativeAttachment attachment = it.next();
                // Entries without needsSaving are skipped and leave no file.
                if (attachment.needsSaving) {
                    UUID callId = attachment.callId;
                    String name = attachment.name;
                    kotlin.collections.l_2.j(callId, "callId");
                    File callAttachmentDir = getCallAttachmentDir(callId, true);
                    File newFile = null;
                    if (callAttachmentDir != null) {
                        try {
                            // The name is URL-encoded so separators cannot leave the call folder;
                            // for example, a/b.jpg is stored as a%2Fb.jpg.
                            newFile = new File(callAttachmentDir, URLEncoder.encode(name, "UTF-8"));
                        } catch (UnsupportedEncodingException ignored) {}
                    }
                    if (newFile != null) {
                        // Recorded before writing, so a partly written file is also removed if a
                        // later step throws.
                        savedAttachments.add(newFile);
                        Bitmap attachmentBitmap = attachment.bitmap;
                        if (attachmentBitmap != null) {
                            FileOutputStream outputStream = new FileOutputStream(newFile);
                            try {
                                // Bitmaps are always stored as JPEG at quality 100, whatever their
                                // source format.
                                attachmentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            } finally {
                                CloseUtils.closeQuietly(outputStream);
                            }
                        } else {
                            Uri attachmentUri = attachment.uri;
                            if (attachmentUri != null) {
                                boolean isContentUri = attachment.isContentUri;
                                FileOutputStream outputStream = new FileOutputStream(newFile);
                                try {
                                    // Content URIs are opened through the ContentResolver; other
                                    // URIs are read from their path as a plain file.
                                    InputStream inputStream = !isContentUri ? new FileInputStream(attachmentUri.getPath()) : AppContext.getInstance().getContentResolver().openInputStream(attachmentUri);
                                    CloseUtils.copy(inputStream, outputStream);
                                } finally {
                                    CloseUtils.closeQuietly(outputStream);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException exception) {
            Log.e("m0.a1", kotlin.collections.l_2.S(exception, "Got unexpected exception:"));

            // On an IOException, every file recorded so far in this batch is deleted before the
            // error is rethrown as a FacebookException. The per-call directories are left in
            // place.
            Iterator<File> it2 = savedAttachments.iterator();
            while (it2.hasNext()) {
                File file = it2.next();
                try {
                    if (file != null) {
                        file.delete();
                    }
                } catch (Exception ignored) {}
            }
            throw new FacebookException((Throwable)exception);
        }
    }
    // Penalty for runs of five or more equal modules in a row or column
    public static int computePenalty(z1.m matrix, boolean isHorizontal) {
        int score = 0;
        // When horizontal, the outer loop walks matrix.c lines and reads
        // matrixBytes[outer][inner]; otherwise it walks matrix.b and reads
        // matrixBytes[inner][outer].
        int firstDim = isHorizontal ? matrix.c : matrix.b;
        int secondDim = isHorizontal ? matrix.b : matrix.c;

        byte[][] matrixBytes = (byte[][]) matrix.d;

        for(int outer = 0; outer < firstDim; ++outer) {
            // -1 marks that there is no previous module, so each line starts a fresh run at its
            // first module unless that module is itself -1.
            byte prevBit = -1;
            int sameCount = 0;

            for(int inner = 0; inner < secondDim; ++inner) {
                byte bit = isHorizontal ? matrixBytes[outer][inner] : matrixBytes[inner][outer];
                if (bit == prevBit) {
                    sameCount++;
                    continue;
                }
                // A run of n ≥ 5 scores 3 + (n − 5): five equal modules add 3, seven add 5, and
                // four add nothing.
                if (sameCount >= 5) {
                    score += 3 + (sameCount - 5);
                }
                prevBit = bit;
                sameCount = 1;
            }

            // Scores the run that reaches the end of the line, which the loop never scores because
            // no differing module follows it.
            if (sameCount >= 5) {
                score += 3 + (sameCount - 5);
            }
        }

        return score;
    }
    public abstract com.google.android.gms.common.api.l_2 getResult(TimeUnit timeUnit);

    public abstract void reset();

    /**
     * Same conversion as toJsonArray, keyed by each key's toString. Only List values become
     * arrays, so a Set is stored as its toString. Keys whose strings are equal overwrite each
     * other, and the last one iterated wins.
     */
    public static JSONObject toJsonObject(Map map) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        for (Object entryObj : map.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map) {
                jsonObject.put(key, toJsonObject((Map) value));
            } else if (value instanceof List) {
                jsonObject.put(key, toJsonArray((List) value));
            } else if (value instanceof JsonSerializable) {
                jsonObject.put(key, ((JsonSerializable) value).toJson());
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                jsonObject.put(key, value);
            } else if (value instanceof Integer) {
                jsonObject.put(key, (int) value);
            } else if (value instanceof Long) {
                jsonObject.put(key, (long) value);
            } else if (value instanceof Boolean) {
                jsonObject.put(key, (boolean) value);
            } else if (value instanceof Float) {
                jsonObject.put(key, (float) value);
            } else if (value instanceof Double) {
                jsonObject.put(key, (double) value);
            } else {
                jsonObject.put(key, value.toString());
            }
        }

        return jsonObject;
    }

    /**
     * Builds a component descriptor for NativeCallComponent around one fixed instance made from
     * sdkName and version, unlike createComponent, which supplies a NativeComponentFactory.
     */
    public static n3.b_2 createNativeComponent(String sdkName, String version) {
        NativeCallComponent nativeCallComponent = new NativeCallComponent(sdkName, version);
        n3.a_2 builder = n3.b_2.a(NativeCallComponent.class);
        builder.d = 1;
        builder.e = new androidx.core.view.inputmethod.b_2(0, nativeCallComponent);
        return builder.b();
    }
    /**
     * Sets only the bitmap; createUriAttachment sets only the uri, matching the two branches that
     * saveAttachments writes from.
     */
    public static final NativeAttachment createBitmapAttachment(UUID uuid, Bitmap bitmap) {
        kotlin.collections.l_2.j(uuid, "callId");
        kotlin.collections.l_2.j(bitmap, "attachmentBitmap");
        return new NativeAttachment(bitmap, null, uuid);
    }

    public static final NativeAttachment createUriAttachment(UUID uuid, Uri uri) {
        kotlin.collections.l_2.j(uuid, "callId");
        kotlin.collections.l_2.j(uri, "attachmentUri");
        return new NativeAttachment(null, uri, uuid);
    }

    /**
     * Registers a NativeComponentFactory holding the name and handler, plus an n3.l_2 entry naming
     * Context.class.
     */
    public static n3.b_2 createComponent(String name, MultiTaskHandler multiTaskHandler) {
        n3.a_2 builder = n3.b_2.a(NativeCallComponent.class);
        builder.d = 1;
        builder.a(new n3.l_2(1, 0, Context.class));
        builder.e = new NativeComponentFactory(name, multiTaskHandler);
        return builder.b();
    }
    /**
     * Synchronized lazy setup: the first caller fixes the store as a folder under the app cache
     * directory, and every later caller gets the same File. The folder itself is not created here.
     */
    public static final synchronized File getAttachmentsDirectory() {
        if (NativeCallUtils.cacheDir == null) {
            NativeCallUtils.cacheDir = new File(AppContext.getInstance().getCacheDir(), "com.facebook.NativeAppCallAttachmentStore.files");
        }

        return NativeCallUtils.cacheDir;
    }
    /**
     * Reads cacheDir directly instead of calling getAttachmentsDirectory, so it returns null until
     * that getter has run once. With shouldCreate it makes the per-call folder named by the UUID
     * string, and the File is returned whether or not mkdirs succeeded.
     */
    public static final File getCallAttachmentDir(UUID callId, boolean shouldCreate) {
        kotlin.collections.l_2.j(callId, "callId");
        if (NativeCallUtils.cacheDir == null) {
            return null;
        }
        File callDir = new File(NativeCallUtils.cacheDir, callId.toString());
        if (shouldCreate && !callDir.exists()) {
            callDir.mkdirs();
        }
        return callDir;
    }

    // Reads the current process name from /proc/<pid>/cmdline and caches it
    public static String getProcessName() {
        int pid;
        if (null == processName) {
            if (0 == NativeCallUtils.processId) {
                NativeCallUtils.processId = android.os.Process.myPid();
            }
            pid = NativeCallUtils.processId;
            String name = null;
            // A non-positive pid skips the read and leaves processName null.
            if (pid > 0) {
                BufferedReader bufferedReader = null;
                try {
                    String path = "/proc/" + pid + "/cmdline";
                    // Disk reads are allowed only while the reader is opened; the previous thread
                    // policy is restored in finally, before readLine runs.
                    StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        bufferedReader = new BufferedReader(new FileReader(path));
                    } finally {
                        StrictMode.setThreadPolicy(allowThreadDiskReads);
                    }
                    String line = bufferedReader.readLine();
                    g0.j_2.i(line);
                    // trim also strips trailing NUL padding, since it drops every char at or below
                    // a space.
                    name = line.trim();
                } catch (IOException ignored) {
                } finally {
                    kotlin.collections.l_2.m(bufferedReader);
                }
            }
            // A null result is stored too, which leaves the guard above open for another try on
            // the next call.
            NativeCallUtils.processName = name;
        }
        return NativeCallUtils.processName;
    }

    public static void logEventToAnalytics(Bundle bundle, String eventName) {
        try {
            // If h3.g_2.b() throws IllegalStateException, the method logs an error and returns
            // before building any payload.
            h3.g_2.b();
        } catch (IllegalStateException e) {
            Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.");
            return;
        }
        if (bundle == null) {
            // A null bundle becomes empty, so every lookup below yields null and only the event
            // name shapes the payload.
            bundle = new Bundle();
        }
        Bundle scionPayload = new Bundle();
        // The composer id and name are copied whenever present, even if empty; label and channel
        // below are copied only when non-empty.
        String composerId = bundle.getString("google.c.a.c_id");
        if (composerId != null) {
            scionPayload.putString("_nmid", composerId);
        }
        String composerLabel = bundle.getString("google.c.a.c_l");
        if (composerLabel != null) {
            scionPayload.putString("_nmn", composerLabel);
        }
        String label = bundle.getString("google.c.a.m_l");
        if (!TextUtils.isEmpty(label)) {
            scionPayload.putString("label", label);
        }
        String messageChannel = bundle.getString("google.c.a.m_c");
        if (!TextUtils.isEmpty(messageChannel)) {
            scionPayload.putString("message_channel", messageChannel);
        }
        String from = bundle.getString("from");
        // from is kept only when it is a topic path such as /topics/news.
        if (from != null && from.startsWith("/topics/")) {
            scionPayload.putString("_nt", from);
        }
        String messageTimestamp = bundle.getString("google.c.a.ts");
        if (messageTimestamp != null) {
            try {
                // Timestamp and use-device-time must parse as int; a non-numeric or out-of-range
                // value is logged and left out instead of failing the event.
                scionPayload.putInt("_nmt", Integer.parseInt(messageTimestamp));
            } catch (NumberFormatException e2) {
                Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e2);
            }
        }
        String udt = bundle.containsKey("google.c.a.udt") ? bundle.getString("google.c.a.udt") : null;
        if (udt != null) {
            try {
                scionPayload.putInt("_ndt", Integer.parseInt(udt));
            } catch (NumberFormatException e3) {
                Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e3);
            }
        }
        // The display/data kind is attached only for the _nr and _nf events.
        String priority = MessagePayloads.isNotification(bundle) ? "display" : "data";
        if ("_nr".equals(eventName) || "_nf".equals(eventName)) {
            scionPayload.putString("_nmc", priority);
        }
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Logging to scion event=" + eventName + " scionPayload=" + scionPayload);
        }
        h3.g_2 firebaseApp = h3.g_2.b();
        firebaseApp.a();
        AnalyticsProvider analyticsProvider = (AnalyticsProvider) firebaseApp.d.a(AnalyticsProvider.class);
        // When the lookup yields null, the event is dropped with a warning.
        if (analyticsProvider != null) {
            ((AnalyticsEventLogger) analyticsProvider).logEvent("fcm", eventName, scionPayload);
        } else {
            Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing");
        }
    }

    public static String normalizePath(String path) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only paths with a leading or trailing slash or a double slash are rebuilt, so /a//b/
        // becomes a/b; other paths, even a/./b, come back unchanged.
        if (path.startsWith("/") || path.endsWith("/") || path.contains("//")) {
            StringBuilder builder = new StringBuilder();
            // -1 keeps trailing empty parts. Empty parts are skipped below in any case, so every
            // run of slashes collapses to one.
            String[] parts = path.split("/", -1);
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    if (builder.length() > 0) {
                        builder.append("/").append(part);
                    } else {
                        builder.append(part);
                    }
                }
            }
            return builder.toString();
        }
        return path;
    }

    public static boolean hasAnalyticsFlag(Intent intent) {
        if (intent == null) return false;

        // Messages received through the direct-boot action never report the flag.
        if ("com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())) {
            return false;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) return false;

        // True only when extra google.c.a.e equals the string 1; a missing extra or any other
        // value gives false.
        return "1".equals(extras.getString("google.c.a.e"));
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Throws with no message, so callers get no detail about which argument failed.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
    /**
     * Only the upper bound is checked, and toIndex equal to size passes as an exclusive end;
     * negative values are not rejected here.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
