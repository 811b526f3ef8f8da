/*
 * Launches outside offer walls and builds the main screen's wall tab. openWall starts ironSource
 * on demand with the stored uid before it shows the wall, while openBitLabs starts BitLabs again
 * on every call. In the tab, checkIp leads to showWall: a VPN probe runs on the speed monitor's
 * executor, its result is posted through SdkManager's handler, and the page view is made once and
 * placed in root. Both steps use the views found in onCreateView, so they must not run before it.
 */
package com.callevex.fast.sdk.manager.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.R;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.sdkview.IWallFragment;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.callevex.fast.sdk.utils.RequestParamKeys;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.ironsource.mediationsdk.IronSource;

import ai.bitlabs.sdk.BitLabs;

/**
 * The offer walls outside the SDK's pages: ironSource's, keyed by the init data's ironsourceKey,
 * and BitLabs'; and the main screen's wall tab.
 */
public class WallManager {
    /**
     * Class loading makes the single shared WallManager the first time the holder is used.
     */
    public static class WallInstanceHolder {
        public static final WallManager instance = new WallManager();

        public static WallManager getInstance() {
            return instance;
        }
    }

    /**
     * Sets the SDK up on first use, then shows the wall, or a toast when it has nothing to show.
     */
    public void openWall(Activity activity) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        // A missing pubApp and an empty key get the same toast, and nothing is started.
        if (pubApp == null || TextUtils.isEmpty(pubApp.ironsourceKey)) {
            ToastUtils.show(activity, "init-not-is-key");
            return;
        }
        // setUserId runs only in this branch, so once the SDK is started a later uid change is not
        // passed here.
        if (!IronSource.isInitialized()) {
            IronSource.setUserId(PreferenceManager.getUid());
            IronSource.init(activity, pubApp.ironsourceKey);
        }
        // Availability is read in the same call that may have just started the SDK; when it is
        // false the user gets the toast and has to open again.
        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall();
        } else {
            ToastUtils.show(activity, "Try again later");
        }
    }

    /**
     * The wall tab. When the init data asks for it (wallInitStats "1"), the OKSpin walls are set up
     * with it.
     */
    public static IWallFragment createWallFragment() {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        // Any other value, null included, skips the OKSpin setup. The callback is null, so a
        // failed setup shows nothing here.
        if (pubApp != null && "1".equals(pubApp.wallInitStats)) {
            WallIntentHolder.reset(FastSDk.getInstance().loadContext(), null);
        }
        return new WallFragment();
    }

    public static void openBitLabs(Context context) {
        FastInitData data = PreferenceManager.getInitData();
        if (!BitLabsConfig.isEnabled(data)) {
            ToastUtils.show(context, "init-not-bitlabs-token");
            return;
        }
        // init runs on every call with the current uid, always before the launch.
        BitLabs.INSTANCE.init(context, data.pubApp.bitLabsToken, PreferenceManager.getUid());
        BitLabs.INSTANCE.launchOfferWall(context);
    }

    /**
     * The wall page (SdkView type 1) under a loading sign, with a refresh button when the page
     * cannot be made. With an IP check set (SdkConfig.Params.ipCheckDialogType not 0) a device on a
     * VPN first gets the check panel, whose button checks again, or with mode 1 lets the user on.
     */
    public static class WallFragment extends IWallFragment {
        /**
         * sdkView is kept across checks, so the page is made at most once per fragment; the other
         * views are shown and hidden by checkIp and showWall.
         */
        public SdkView sdkView;
        public ViewGroup root;
        public View load;
        public View refreshRoot;
        public View ipRoot;
        public View ipLoad;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fast_sdk_wall_fragment, container, false);
            root = view.findViewById(R.id.play_sdk_fragment_id_okspin_root);
            load = view.findViewById(R.id.play_sdk_fragment_id_okspin_load);
            refreshRoot = view.findViewById(R.id.play_sdk_fragment_id_okspin_refresh_root);
            ipRoot = view.findViewById(R.id.play_sdk_fragment_id_okspin_iproot);
            ipLoad = view.findViewById(R.id.play_sdk_fragment_id_okspin_ip_load_pro);
            // With an empty title only the message shows; otherwise the title and message appear
            // on two lines.
            String title = SdkConfig.Params.ipCheckDialogTitle;
            String message = SdkConfig.Params.ipCheckDialogMessage;
            ((TextView) view.findViewById(R.id.play_sdk_fragment_id_okspin_ip_tv_msg))
                    .setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
            TextView ipButton = view.findViewById(R.id.play_sdk_fragment_id_okspin_ip_tv_btn);
            // Mode 1 lets the user skip the check and see the wall; any other mode repeats
            // checkIp.
            ipButton.setText(SdkConfig.Params.ipCheckDialogMode == 1 ? "Continue" : "Retry");
            ipButton.setOnClickListener(v -> {
                if (SdkConfig.Params.ipCheckDialogMode == 1) {
                    showWall();
                } else {
                    checkIp();
                }
            });
            // Refresh runs the whole check again, not just showWall, so the VPN rule still
            // applies.
            view.findViewById(R.id.play_sdk_fragment_id_okspin_refresh).setOnClickListener(v -> checkIp());
            // The check starts again each time the view is made.
            checkIp();
            return view;
        }

        public void checkIp() {
            // Type 0 means there is no check: the wall shows at once and the loader never appears.
            if (SdkConfig.Params.ipCheckDialogType == 0) {
                showWall();
                return;
            }
            ipLoad.setVisibility(View.VISIBLE);
            // The app context is taken on the main thread for the background task; requireContext
            // throws if the fragment is not attached.
            final Context context = requireContext().getApplicationContext();
            NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(() -> {
                // A missing VPN key reads as 0 through optInt, so it counts as no VPN; only
                // exactly 1 counts as a VPN.
                final boolean vpn = NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().buildJson(context).optInt(RequestParamKeys.VPN) == 1;
                SdkManager.getInstance().getHandler().post(() -> {
                    // The fragment's view may be gone by the time the probe returns; if so,
                    // nothing is touched.
                    if (getView() == null) {
                        return;
                    }
                    ipLoad.setVisibility(View.GONE);
                    // On a VPN the wall is not made; only the panel shows, with the loader and
                    // refresh hidden.
                    if (vpn) {
                        load.setVisibility(View.GONE);
                        refreshRoot.setVisibility(View.GONE);
                        ipRoot.setVisibility(View.VISIBLE);
                    } else {
                        showWall();
                    }
                });
            });
        }

        public void showWall() {
            ipRoot.setVisibility(View.GONE);
            load.setVisibility(View.GONE);
            // A null result is not kept, so the next showWall tries again to make the page.
            if (sdkView == null) {
                sdkView = SdkManager.getInstance().createView(this, 1);
            }
            if (sdkView == null) {
                // The refresh button is the only way to retry from here.
                refreshRoot.setVisibility(View.VISIBLE);
                return;
            }
            refreshRoot.setVisibility(View.GONE);
            // After the fragment's view is remade, the kept page may still sit in the old root. It
            // is removed first, because Android rejects adding a view that already has a parent.
            if (sdkView.getParent() != root) {
                if (sdkView.getParent() != null) {
                    ((ViewGroup) sdkView.getParent()).removeView(sdkView);
                }
                root.addView(sdkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        /**
         * Back from an activity started over the tab (an offer wall, a picker): the page is told it
         * is visible again.
         */
        @Override
        public void onFragmentResult(int requestCode, int resultCode, Intent data) {
            // Before the page exists there is nothing to resume.
            if (sdkView != null) {
                sdkView.onRestart();
            }
        }
    }
}
