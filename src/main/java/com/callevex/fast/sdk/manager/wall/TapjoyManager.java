/*
 * One shared instance drives the Tapjoy placements, and connect() wraps every action so that
 * Tapjoy is connected before a placement is fetched. initVideo stores the video placement and the
 * init listener, and playVideo shows that placement once it is ready; openOfferwall requests a
 * placement that onContentReady shows. The instance itself listens to each placement, so the
 * callbacks tell the video placement from the others by comparing with videoPlacement. They
 * forward results to whichever listener was stored last. initVideo must run before playVideo;
 * otherwise playVideo reports an error with a null placement.
 */
package com.callevex.fast.sdk.manager.wall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.listener.FastVideoInitListener;
import com.callevex.fast.sdk.listener.FastVideoPlayListener;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.ToastUtils;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Tapjoy, keyed by the init data's tapjoyKey: the offer wall (placement tapjoyName) and the
 * rewarded video (placement tapjoyVideoName), which initVideo requests and playVideo shows.
 */
public class TapjoyManager implements TJPlacementListener, TJPlacementVideoListener {
    public static class Holder {
        public static final TapjoyManager instance = new TapjoyManager();

        public static TapjoyManager getInstance() {
            return instance;
        }
    }

    /**
     * Set only by initVideo and replaced by each later call to it; the callbacks compare it by
     * reference to route their results.
     */
    public volatile TJPlacement videoPlacement;
    public volatile FastVideoInitListener initListener;
    public volatile FastVideoPlayListener playListener;

    /**
     * Connects for the logged-in user on first use, then runs the task, or failure when it cannot.
     */
    public void connect(Context context, final Runnable task, final Runnable failure) {
        // When already connected, the task runs at once on the calling thread and the user id is
        // not touched.
        if (Tapjoy.isConnected()) {
            task.run();
            return;
        }
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        Tapjoy.connect(context.getApplicationContext(), pubApp == null ? null : pubApp.tapjoyKey, new Hashtable<String, Object>(), new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // The user id is set only here, on a fresh connection; the already-connected
                // branch above leaves it as it was.
                Tapjoy.setUserID(PreferenceManager.getUid());
                task.run();
            }

            @Override
            public void onConnectFailure() {
                FastLogger.logErrorMessage("tapjoy connect failed");
                failure.run();
            }
        });
    }

    public void initVideo(Activity activity, FastVideoInitListener listener) {
        initListener = listener;
        connect(activity, () -> {
            FastInitData.PubApp pubApp = SdkConfig.getPubApp();
            // The manager is both the request listener and the video listener of this placement.
            TJPlacement placement = Tapjoy.getPlacement(pubApp.tapjoyVideoName, this);
            placement.setVideoListener(this);
            videoPlacement = placement;
            // The result arrives in onRequestSuccess or onRequestFailure and, when ready, in
            // onContentReady, which skips this placement so that it waits for playVideo.
            placement.requestContent();
        }, listener::noContentAvailable);
    }

    public boolean isPlayReady() {
        TJPlacement placement = videoPlacement;
        return placement != null && placement.isContentReady();
    }

    public void playVideo(FastVideoPlayListener listener) {
        playListener = listener;
        if (isPlayReady()) {
            // onLoadIn is called before showContent; the outcome then returns through onVideoError
            // or onVideoComplete to playListener.
            listener.onLoadIn();
            videoPlacement.showContent();
        } else {
            listener.onVideoError(videoPlacement, "video is not ready");
        }
    }

    /**
     * Opens the offer wall placement, or with video the video placement, once its content is
     * ready.
     */
    public void openOfferwall(final Activity activity, String uid, final boolean video) {
        connect(activity, () -> {
            FastInitData.PubApp pubApp = SdkConfig.getPubApp();
            // This placement is not stored in videoPlacement, even when video is true. The
            // callbacks therefore treat it as a wall placement: onContentReady shows it as soon as
            // it is ready, and a failure gives a toast.
            Tapjoy.getPlacement(video ? pubApp.tapjoyVideoName : pubApp.tapjoyName, this).requestContent();
        }, () -> ToastUtils.show(activity, "init-not-tpj-key"));
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A successful request with nothing to show is handled as a failure and reuses that
        // routing.
        if (!placement.isContentAvailable()) {
            onRequestFailure(placement, "no content available");
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, String message) {
        FastLogger.logErrorMessage("tapjoy " + placement.getName() + ": " + message);
        FastVideoInitListener listener = initListener;
        // Only the video placement reports to initListener, and any other placement gets a toast.
        // A video failure with no listener set is only logged.
        if (placement != videoPlacement) {
            ToastUtils.show(FastSDk.getInstance().loadContext(), "Try again later");
        } else if (listener != null) {
            listener.noContentAvailable();
        }
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        // Video content is kept ready for playVideo, while other placements show at once.
        if (placement != videoPlacement) {
            placement.showContent();
        }
    }

    @Override
    public void onVideoError(TJPlacement placement, String message) {
        // Results go to the listener from the latest playVideo call; with none set, they are
        // dropped.
        FastVideoPlayListener listener = playListener;
        if (listener != null) {
            listener.onVideoError(placement, message);
        }
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        FastVideoPlayListener listener = playListener;
        if (listener != null) {
            listener.onVideoComplete(placement);
        }
    }
}
