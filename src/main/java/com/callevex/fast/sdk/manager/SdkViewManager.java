/*
 * Keeps a process-wide registry of SdkView instances and broadcasts script calls to them. Views
 * enter through the createSdkView overloads. These resolve a Context and let
 * createSdkViewForContext pick the view class by type and register it, while removeSdkView takes a
 * view out again. Each send method wraps its payload into a script with the webview package's
 * WebViewHelper and runs it on every view whose soft reference has not been cleared.
 */
package com.callevex.fast.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;
import com.callevex.fast.sdk.sdkview.FragmentContentView;
import com.callevex.fast.sdk.sdkview.GoldCoinRecordView;
import com.callevex.fast.sdk.sdkview.InviteView;
import com.callevex.fast.sdk.sdkview.MineView;
import com.callevex.fast.sdk.sdkview.OfferView;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.callevex.fast.sdk.sdkview.ShareView;
import com.callevex.fast.sdk.sdkview.ShopView;
import com.callevex.fast.sdk.sdkview.WallView;
import com.callevex.fast.sdk.sdkview.WebLoginView;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.webview.WebViewHelper;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkViewManager {

    /**
     * Entries are SoftReferences, so the garbage collector may clear a view under memory pressure;
     * cleared entries remain in the list, and every loop skips them by checking get() for null.
     */
    public static List<Reference<SdkView>> sdkViews = new ArrayList<>();

    public static void addSdkView(SdkView sdkView) {
        try {
            // Membership is by identity (==) over the whole list, so registering the same instance
            // twice adds one entry.
            boolean have = false;
            for (int i = 0; i < sdkViews.size(); i++) {
                Reference<SdkView> sdkViewReference = sdkViews.get(i);
                if (sdkViewReference != null && sdkViewReference.get() != null) {
                    if (sdkViewReference.get() == sdkView) {
                        have = true;
                    }
                }
            }
            FastLogger.logDebug("addSdkView-sdkView:" + sdkView + ",have:" + have);
            if (!have) {
                sdkViews.add(new SoftReference<SdkView>(sdkView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeSdkView(SdkView sdkView) {
        try {
            // The last match wins, but since addSdkView admits each instance once there is at most
            // one match.
            int index = -1;
            for (int i = 0; i < sdkViews.size(); i++) {
                Reference<SdkView> sdkViewReference = sdkViews.get(i);
                if (sdkViewReference != null && sdkViewReference.get() != null) {
                    if (sdkViewReference.get() == sdkView) {
                        index = i;
                    }
                }
            }
            FastLogger.logDebug("removeSdkView-sdkView:" + sdkView + ",index:" + index);
            if (index >= 0) {
                // Removes by position, so only that entry goes; a view that was never added logs
                // index -1 and nothing changes.
                sdkViews.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMessageToViews(String json) {
        if (sdkViews == null || sdkViews.isEmpty()) {
            return;
        }
        // Each view runs in its own try, so an exception from one view does not stop delivery to
        // the rest.
        for (int i = 0; i < sdkViews.size(); i++) {
            try {
                Reference<SdkView> sdkViewReference = sdkViews.get(i);
                if (sdkViewReference != null && sdkViewReference.get() != null) {
                    // The JSON is wrapped by buildNoticeScript and executed in every live view.
                    sdkViewReference.get().executeJs(WebViewHelper.buildNoticeScript(json));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendStringToViews(String value) {
        if (sdkViews == null || sdkViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < sdkViews.size(); i++) {
            try {
                Reference<SdkView> sdkViewReference = sdkViews.get(i);
                if (sdkViewReference != null && sdkViewReference.get() != null) {
                    // Same broadcast, with the string wrapped by buildResultImgScript.
                    sdkViewReference.get().executeJs(WebViewHelper.buildResultImgScript(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendMapToViews(Map<String, String> map) {
        if (sdkViews == null || sdkViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < sdkViews.size(); i++) {
            try {
                Reference<SdkView> sdkViewReference = sdkViews.get(i);
                if (sdkViewReference != null && sdkViewReference.get() != null) {
                    SdkView sdkView = sdkViewReference.get();
                    // The map is rebuilt into a JSON object for each view, and a null or empty map
                    // sends "{}".
                    JSONObject jsonObject = new JSONObject();
                    if (map != null) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                    sdkView.executeJs(WebViewHelper.buildPushMsgScript(jsonObject.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendBaseToViews(boolean have, String base, String key) {
        if (sdkViews == null || sdkViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < sdkViews.size(); i++) {
            try {
                Reference<SdkView> sdkViewReference = sdkViews.get(i);
                if (sdkViewReference != null && sdkViewReference.get() != null) {
                    SdkView sdkView = sdkViewReference.get();
                    // With have true the script receives {"key":..., "base":...}, and with have
                    // false it receives an empty string.
                    if (have) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("key", key);
                        jsonObject.put("base", base);
                        sdkView.executeJs(WebViewHelper.buildShareResultScript(jsonObject.toString()));
                    } else {
                        sdkView.executeJs(WebViewHelper.buildShareResultScript(""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Creates the SdkView for the given type and registers it; unknown types give null.
     */
    public static SdkView createSdkViewForContext(Context context, int type, IFastWebLoginListener loginListener) {
        SdkView sdkView = null;
        // Type codes map to classes as -1 FragmentContentView, 0 OfferView, 1 WallView, 2
        // ShopView, 3 InviteView, 4 MineView, 5 ShareView, 6 GoldCoinRecordView, 7 WebLoginView;
        // only 7 receives the login listener, and all others get null.
        switch (type) {
            case -1:
                sdkView = new FragmentContentView(context, null);
                break;
            case 0:
                sdkView = new OfferView(context, null);
                break;
            case 1:
                sdkView = new WallView(context, null);
                break;
            case 2:
                sdkView = new ShopView(context, null);
                break;
            case 3:
                sdkView = new InviteView(context, null);
                break;
            case 4:
                sdkView = new MineView(context, null);
                break;
            case 5:
                sdkView = new ShareView(context, null);
                break;
            case 7:
                sdkView = new WebLoginView(context, loginListener);
                break;
            case 6:
                sdkView = new GoldCoinRecordView(context, null);
                break;
        }
        // Registration happens here, so callers do not add the view themselves and broadcasts
        // reach it at once.
        addSdkView(sdkView);
        return sdkView;
    }


    public static SdkView createSdkView(android.app.Fragment fragment, int type) {
        if (fragment == null) {
            return null;
        }
        Context context = null;
        // From API 23 (M) the fragment's own context is used, and below it the hosting activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context = fragment.getContext();
        } else {
            context = fragment.getActivity();
        }
        // A fragment that is not attached has no context, so the SDK's stored context is used
        // instead.
        if (context == null) {
            context = FastSDk.getInstance().loadContext();
        }
        return createSdkViewForContext(context, type, null);
    }

    /**
     * AndroidX counterpart of the platform-fragment overload, with the same fallback to the SDK
     * context.
     */
    public static SdkView createSdkView(Fragment fragment, int type) {
        if (fragment == null) {
            return null;
        }
        Context context = fragment.getContext();
        if (context == null) {
            context = FastSDk.getInstance().loadContext();
        }
        return createSdkViewForContext(context, type, null);
    }

    public static SdkView createSdkView(Activity activity, int type, IFastWebLoginListener loginListener) {
        // A missing, finishing or destroyed activity yields null and registers nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return createSdkViewForContext(activity, type, loginListener);
    }
}
