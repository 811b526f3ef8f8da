package com.callevex.fast.sdk.manager.wall;

import android.app.Activity;
import android.text.TextUtils;

import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.ironsource.mediationsdk.IronSource;

/**
 * The ironSource offer wall, keyed by the init data's ironsourceKey.
 */
public class WallManager {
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
        if (pubApp == null || TextUtils.isEmpty(pubApp.ironsourceKey)) {
            ToastUtils.show(activity, "init-not-is-key");
            return;
        }
        if (!IronSource.isInitialized()) {
            IronSource.setUserId(PreferenceManager.getUid());
            IronSource.init(activity, pubApp.ironsourceKey);
        }
        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall();
        } else {
            ToastUtils.show(activity, "Try again later");
        }
    }
}
