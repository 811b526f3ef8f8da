/*
 * Exposes native operations to JavaScript running in a WebView, with executeM and sendRequest as
 * the only @JavascriptInterface entry points. executeM parses the incoming JSON, takes the method
 * name from data.m, and passes that name and the whole object to u2bcu2bf.ʻ together with this
 * bridge. The public static handlers all take (JsBridge, JSONObject, callbackId) and read their
 * argument from the "param" key. Most of them end by handing callbackId and a result to an
 * overload of u2bcu2bf.ʻ, while the overload that takes only the WebView and callbackId is used
 * where the operation did not succeed. cancelTask and shutdown share one scheduler instance and
 * its map of pending futures.
 */
package com.bridatix.great.wall.utils.web;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bridatix.great.wall.TGWall;
import com.bridatix.great.wall.code.u2bbu2bc;
import com.bridatix.great.wall.code.u2bbu2bcu2bdu2bf;
import com.bridatix.great.wall.code.u2bbu2bcu2beu2bf;
import com.bridatix.great.wall.code.u2bbu2bdu2beu2bf;
import com.bridatix.great.wall.code.u2bbu2bdu2bf;
import com.bridatix.great.wall.code.u2bbu2beu2bf;
import com.bridatix.great.wall.code.u2bbu2bf;
import com.bridatix.great.wall.code.u2bbu2c8;
import com.bridatix.great.wall.code.u2bcu2bdu2be;
import com.bridatix.great.wall.code.u2bcu2bdu2beu2bf;
import com.bridatix.great.wall.code.u2bcu2bdu2bf;
import com.bridatix.great.wall.code.u2bcu2beu2bf;
import com.bridatix.great.wall.code.u2bcu2bf;
import com.bridatix.great.wall.code.u2bd;
import com.bridatix.great.wall.code.u2bdu2bf;
import com.bridatix.great.wall.code.u2beu2bf;
import com.bridatix.great.wall.code.u2bf;

import io.adjoe.sdk.Adjoe;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Used as the prefix of the log message when openApp fails to start an activity.
     */
    public static final String TAG = "JsBridge";

    /**
     * The WebView passed in at construction. getWebView returns it, and the failure callbacks use
     * it in place of the bridge.
     */
    public final WebView mMowWebView;

    public JsBridge(WebView webView) {
        this.mMowWebView = webView;
    }

    /**
     * 对param 做SHA-256，以小写十六进制字符串回调
     *
     * @param jsonObject
     * @param callbackId
     */
    public static void SHA256(JsBridge jsBridge, JSONObject jsonObject, String callbackId)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String inputStr = jsonObject.optString("param");
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // ISO-8859-1 turns each char up to U+00FF into a single byte, so for such input the char
        // count passed as the length matches the byte count.
        messageDigest.update(inputStr.getBytes("iso-8859-1"), 0, inputStr.length());
        byte[] sha256Bytes = messageDigest.digest();
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < sha256Bytes.length; index++) {
            // The byte is sign-extended to an int before the shift, and the mask keeps only the
            // high nibble. For example, 0xAB becomes 0xFFFFFFAB, then 0x0FFFFFFA after the shift,
            // and 10 after the mask.
            int number = (sha256Bytes[index] >>> 4) & 15;
            int counter = 0;
            // 每个字节输出高4位和低4位两个字符
            do {
                char charVal;
                if (number >= 0 && number <= 9) {
                    charVal = (char) (number + 48);
                } else {
                    // Nibbles 10 to 15 map to 'a' to 'f'. For 0xAB this gives 'a' and then 'b', so
                    // each byte contributes two lowercase hex digits.
                    charVal = (char) (number + 97 - 10);
                }
                buffer.append(charVal);
                number = sha256Bytes[index] & 15;
            } while (counter++ == 0);
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, buffer.toString());
    }

    public static void UUID(JsBridge jsBridge, JSONObject jsonObject, String callbackId) throws JSONException {
        UUID uuid;
        // With no "param" a random UUID is returned. Otherwise param must be a JSON object string
        // whose first two keys, in the order keys() yields them, hold the decimal high and low
        // 64-bit halves.
        if (jsonObject == null || jsonObject.opt("param") == null) {
            uuid = UUID.randomUUID();
        } else {
            //web-sdk传输过来的需要用UUID实例化的基本参数
            JSONObject obj = new JSONObject(jsonObject.optString("param"));
            Iterator<String> param = obj.keys();
            // Fewer than two keys makes next() throw, and a non-numeric value makes parseLong
            // throw; neither is caught here. For example, {"a":"0","b":"1"} yields
            // 00000000-0000-0000-0000-000000000001.
            long mostSigBits = Long.parseLong(obj.optString(param.next()));
            long leastSigBits = Long.parseLong(obj.optString(param.next()));
            uuid = new UUID(mostSigBits, leastSigBits);
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, uuid.toString());
    }

    public static void cancelTask(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        String taskId = jsonObject.optString("param");
        u2bbu2bcu2beu2bf scheduleTaskUtil = u2bbu2bcu2beu2bf.u2bc.ʻ;
        Objects.requireNonNull(scheduleTaskUtil);
        u2bbu2bdu2beu2bf.ʻ("ScheduleTaskUtil cancelTask: " + taskId);
        if (!TextUtils.isEmpty(taskId)) {
            try {
                // The future is looked up and removed by task id in one step, and cancel(true) may
                // interrupt a task that is already running. An unknown id just yields null.
                Future<?> future = (ScheduledFuture<?>) scheduleTaskUtil.ʼ.remove(taskId);
                if (future != null) {
                    future.cancel(true);
                }
            } catch (Throwable e) {
                u2bbu2bdu2beu2bf.ʽ("ScheduleTaskUtil, shutdown error: " + e.getMessage());
            }
        }
        // Reports TRUE in every case, including an empty id, an unknown id or a caught error.
        u2bcu2bf.ʻ(jsBridge, callbackId, Boolean.TRUE);
    }

    public static void checkPermissions(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        // Despite its name, this array ends up holding each requested permission whose check
        // returned false. An empty param yields "[]".
        JSONArray grantedPermissionsArray = new JSONArray();
        try {
            String param = jsonObject.optString("param");
            if (TextUtils.isEmpty(param)) {
                u2bcu2bf.ʻ(jsBridge, callbackId, grantedPermissionsArray.toString());
                return;
            }
            JSONArray permissionArray = new JSONArray(param);
            int length = permissionArray.length();
            Application application = u2bd.ʻ();
            for (int i = 0; i < length; ++i) {
                String permission = permissionArray.optString(i);
                boolean hasPermissions;
                // Usage-stats access is checked through a separate single-argument overload; every
                // other permission name is passed to the two-argument check.
                if (TextUtils.equals(permission, android.Manifest.permission.PACKAGE_USAGE_STATS)) {
                    hasPermissions = u2bbu2bdu2bf.ʻ(application);
                } else {
                    hasPermissions = u2bbu2bdu2bf.ʻ(application, permission);
                }
                if (!hasPermissions) {
                    grantedPermissionsArray.put(permission);
                }
            }
        } catch (Exception e) {
            u2bbu2bdu2beu2bf.ʽ("JsProxy checkPermissions error: " + e.getMessage());
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, grantedPermissionsArray.toString());
    }

    public static void cleartextTrafficPermitted(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bcu2bf.ʻ(jsBridge, jsonObject, callbackId);
    }

    public static void execSQL(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        // param must be a JSON object. adnId defaults to 0 when absent.
        JSONObject parameters = jsonObject.optJSONObject("param");
        String sql = parameters.optString("sql");
        int channelId = parameters.optInt("adnId");
        boolean succeed;
        // A non-empty "sql" string takes precedence; only otherwise is the "sqls" array used.
        if (!TextUtils.isEmpty(sql)) {
            succeed = u2bcu2beu2bf.ʻ(channelId, sql);
        } else {
            succeed = u2bcu2beu2bf.ʻ(channelId, parameters.optJSONArray("sqls"));
        }
        // Success replies with an empty string; failure goes through the WebView-only failure
        // overload.
        if (succeed) {
            u2bcu2bf.ʻ(jsBridge, callbackId, "");
        } else {
            u2bcu2bf.ʻ(jsBridge.getWebView(), callbackId);
        }
    }

    public static void getBundleConfig(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bcu2bf.ʼ(jsBridge, jsonObject, callbackId);
    }

    public static void getDeviceParams(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        JSONObject params = u2bcu2bdu2bf.ʼ();
        u2bcu2bf.ʻ(jsBridge, callbackId, params.toString());
    }

    public static void getElapsedRealtime(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bcu2bf.ʻ(jsBridge, callbackId, String.valueOf(SystemClock.elapsedRealtime()));
    }

    public static void getInstalledApp(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bcu2bf.ʻʼ(jsBridge, jsonObject, callbackId);
    }

    /**
     * tgw 的初始化结果，把已有的两个结果一起放入数组回调
     *
     * @param jsBridge
     * @param jsonObject
     * @param callbackId
     */
    public static void getTgwInitResponse(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        // The array holds zero, one or two objects, with ʼ's result first and ʻ's second. Null
        // results are skipped, so when only one is present its position does not tell which one it
        // came from.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = u2bbu2beu2bf.ʼ.ʻ();
        if (jsonObject1 != null) {
            jsonArray.put(jsonObject1);
        }
        JSONObject jsonObject2 = u2bbu2beu2bf.ʻ.ʻ();
        if (jsonObject2 != null) {
            jsonArray.put(jsonObject2);
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, jsonArray);
    }

    public static void grantPermission(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        String permission = jsonObject.optString("param");
        // Only PACKAGE_USAGE_STATS leads to an action. Any other name is only logged, and both
        // paths reply with an empty string.
        if (TextUtils.equals(permission, android.Manifest.permission.PACKAGE_USAGE_STATS)) {
            u2bbu2c8.ʻ(u2bd.ʻ());
        } else {
            u2bbu2bdu2beu2bf.ʽ("JsProxy grantPermission wrong permission: " + permission);
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, "");
    }

    /**
     * 如果传递的方法名参数为空，或者方法名在本类不存在，直接抛fail
     *
     * @param jsonObject
     * @param callbackId
     */
    public static void hasMethod(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        String methodName = jsonObject.optString("param");
        boolean hasMethod = false;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                Class<JsBridge> mClass = JsBridge.class;
                // getDeclaredMethods includes instance and non-bridge methods such as executeM and
                // getWebView, so any method name declared in this class counts, regardless of
                // parameters.
                Method[] methods = mClass.getDeclaredMethods();
                for (Method method : methods) {
                    if (methodName.equals(method.getName())) {
                        hasMethod = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                u2bbu2bdu2beu2bf.ʽ("JsProxy hasMethod error: " + e.getMessage());
            }
        }
        if (hasMethod) {
            u2bcu2bf.ʻ(jsBridge, callbackId, "");
        } else {
            u2bcu2bf.ʻ(jsBridge.getWebView(), callbackId);
        }
    }

    public static void insertTable(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        // Shares updateTable's handler, so inserts and updates take the same path.
        updateTable(jsBridge, jsonObject, callbackId);
    }

    public static void isDebug(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        // The flag is returned as a Boolean object rather than a string.
        boolean isDebug = TGWall.isDebug();
        u2bcu2bf.ʻ(jsBridge, callbackId, Boolean.valueOf(isDebug));
    }

    /**
     * 初始化SDK
     * 只有参数为3（adjoe）时，由native调用Adjoe.init，结果通过回调对象通知
     *
     * @param jsonObject
     * @param callbackId
     */
    public static void notifySDKInit(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        int support = jsonObject.optInt("param");
        // For any value other than 3 this replies at once with an empty string, and for 3 the
        // reply goes through the callback object instead.
        if (support == 3) { //adjoe
            u2bcu2bdu2be initObject = u2bcu2bdu2beu2bf.u2bb.ʻ.ʻ;
            u2bbu2bf callback = new u2bbu2bf(jsBridge, callbackId);
            u2bbu2beu2bf.ʻ();
            String adjoeKey = initObject.ʻ;
            Object optionsObject = initObject.ʼ;
            Adjoe.Options options = null;
            // Options of any other type are ignored, and Adjoe.init is then called with null
            // options.
            if (optionsObject instanceof Adjoe.Options) {
                options = (Adjoe.Options) optionsObject;
            }
            // An empty key reports an error through the same callback without calling Adjoe.init.
            if (TextUtils.isEmpty(adjoeKey)) {
                callback.onInitialisationError(new IllegalArgumentException("Adjoe Key Invalid Exception"));
            } else {
                Adjoe.init(u2bd.ʻ(), adjoeKey, options, new u2beu2bf(callback));
            }
        } else {
            u2bcu2bf.ʻ(jsBridge, callbackId, "");
        }
    }

    public static void openApp(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        String pkg = jsonObject.optString("param");
        boolean success = false;
        if (!TextUtils.isEmpty(pkg)) {
            // u2bbu2bc.ʻ may return null, which falls through to the failure reply just like an
            // empty package name.
            Intent intent = u2bbu2bc.ʻ(u2bd.ʻ(), pkg);
            if (intent != null) {
                try {
                    // Any error from startActivity is caught and logged, and success stays false.
                    u2bd.ʻ().startActivity(intent);
                    success = true;
                } catch (Throwable e) {
                    u2bbu2bdu2beu2bf.ʼ(TAG + " openApp startActivity error: " + e.getMessage());
                }
            }
        }
        if (success) {
            u2bcu2bf.ʻ(jsBridge, callbackId, "");
        } else {
            u2bcu2bf.ʻ(jsBridge.getWebView(), callbackId);
        }
    }

    /**
     * 1. 如果传递的url参数为空，直接触发fail
     *
     * @param jsonObject
     * @param callbackId
     */
    public static void openBrowser(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        String url = jsonObject.optString("param");
        if (TextUtils.isEmpty(url)) {
            u2bcu2bf.ʻ(jsBridge.getWebView(), callbackId);
        } else {
            // The URL is passed to u2bf.ʻ unchecked, and the reply is an empty string regardless
            // of what that call does.
            u2bf.ʻ(url);
            u2bcu2bf.ʻ(jsBridge, callbackId, "");
        }
    }

    public static void openMarket(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        JSONObject parameters = jsonObject.optJSONObject("param");
        String url = parameters.optString("url");
        if (TextUtils.isEmpty(url)) {
            String appId = parameters.optString("appId");
            url = "market://details?id=" + appId;
        }
        Application application = u2bd.ʻ();
        // The first attempt names the Play Store package and the retry passes null. The reported
        // value is the first attempt's result, so it stays false even when the retry works.
        boolean success = u2bbu2bc.ʻ(application, url, "com.android.vending");
        if (!success) {
            u2bbu2bc.ʻ(application, url, null);
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, Boolean.valueOf(success));
    }

    /**
     * 打开应用程序详情界面，让用户可以选择权限等
     *
     * @param jsonObject
     * @param callbackId
     */
    public static void openPermissionSettings(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        Context context = u2bd.ʻ();
        try {
            // The vendor string from u2bbu2bcu2bdu2bf.ʻ().ʻ is compared case-sensitively with
            // lowercase names, and only two vendors get an explicit component.
            if ("huawei".equals(u2bbu2bcu2bdu2bf.ʻ().ʻ)) {
                Intent intent = new Intent();
                // The context comes from u2bd.ʻ(), not from an Activity, so a new task flag is
                // needed to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packageName", context.getPackageName());
                ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } else if ("oppo".equals(u2bbu2bcu2bdu2bf.ʻ().ʻ)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packageName", context.getPackageName());
                ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } else if ("xiaomi".equals(u2bbu2bcu2bdu2bf.ʻ().ʻ)) {
                u2bdu2bf.ʻ(context);
            } else {
                u2bbu2bc.ʻ(context);
            }
        } catch (Exception e) {
            u2bbu2bc.ʻ(context);
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, "");
    }

    public static void queryTable(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bcu2bf.ʽ(jsBridge, jsonObject, callbackId);
    }

    public static void scheduleTask(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bcu2bf.ʻʽ(jsBridge, jsonObject, callbackId);
    }

    public static void sha256(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        String content = jsonObject.optString("param");
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // Unlike SHA256 above, this encodes with the platform default charset, so non-Latin-1
            // input can hash differently between the two handlers.
            messageDigest.update(content.getBytes());
            byte[] shaResult = messageDigest.digest();
            if (shaResult != null && shaResult.length > 0) {
                StringBuilder hexString = new StringBuilder();
                for (byte b : shaResult) {
                    String hex = Integer.toHexString(0xFF & b);
                    // toHexString drops leading zeros, so single digits are padded. For example,
                    // 0x0F gives "f", which is written as "0f", keeping 64 hex characters in
                    // total.
                    if (hex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(hex);
                }
                result = hexString.toString();
            }
        } catch (Exception e) {
            // 出错时回调空字符串
        }
        // The reply is an empty string if hashing failed.
        u2bcu2bf.ʻ(jsBridge, callbackId, result);
    }

    public static void shutdown(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        u2bbu2bcu2beu2bf scheduleTaskUtil = u2bbu2bcu2beu2bf.u2bc.ʻ;
        Objects.requireNonNull(scheduleTaskUtil);
        u2bbu2bdu2beu2bf.ʻ("ScheduleTaskUtil shutdown");
        try {
            // shutdown lets tasks that are already submitted finish but accepts no new ones. The
            // field is then cleared, and a null executor is skipped.
            ExecutorService service = scheduleTaskUtil.ʻ;
            if (service != null) {
                service.shutdown();
                scheduleTaskUtil.ʻ = null;
            }
            // Pending futures are dropped from the map without being cancelled, so cancelTask can
            // no longer reach them.
            scheduleTaskUtil.ʼ.clear();
        } catch (Throwable e) {
            u2bbu2bdu2beu2bf.ʽ("ScheduleTaskUtil, shutdown error: " + e.getMessage());
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, Boolean.TRUE);
    }

    /**
     * 是否同意ToS协议。
     *
     * @param jsonObject
     * @param callbackId
     */
    public static void tosAccepted(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        boolean success;
        int support = jsonObject.optInt("param");
        // With value 3 the reply depends on the check, and a null application reports false. Any
        // other value reports true without checking.
        if (support == 3) { //adjoe需要返回真实结果
            success = false;
            Application application = u2bd.ʻ();
            if (application != null) {
                success = u2bbu2beu2bf.ʻ(application);
            }
        } else {
            success = true; //其他情况，默认返回成功即可
        }
        u2bcu2bf.ʻ(jsBridge, callbackId, Boolean.valueOf(success));
    }

    public static void updateTable(JsBridge jsBridge, JSONObject jsonObject, String callbackId) {
        // insertTable also arrives here.
        u2bcu2bf.ʼʽ(jsBridge, jsonObject, callbackId);
    }

    @JavascriptInterface
    public void executeM(String jsonObjectString) {
        //执行在js线程
        try {
            // Every raw request is logged before parsing.
            u2bbu2bdu2beu2bf.ʻʼ("JsProxy executeMethod params: " + jsonObjectString);
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // A missing "data" object makes data.optString throw. The exception is caught below
            // and only logged, so no callback is sent for that request.
            JSONObject data = jsonObject.optJSONObject("data");
            String method = data.optString("m");
            // The full request object, not only data, is forwarded, so fields such as the callback
            // id stay available to the dispatcher.
            u2bcu2bf.ʻ(this, method, jsonObject);
        } catch (Exception e) {
            u2bbu2bdu2beu2bf.ʽ("JsProxy executeMethod error: " + e.getMessage());
        }
    }

    public WebView getWebView() {
        return mMowWebView;
    }


    @JavascriptInterface
    public void sendRequest(String jsonObject) {
        // The raw string is forwarded unparsed and without a try/catch, unlike executeM.
        u2bcu2bf.ʻ(this, jsonObject);
    }

}
