package com.callevex.fast.sdk.manager.wall;

import android.content.Context;
import android.content.Intent;

import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.manager.PreferenceManager;

import io.adjoe.sdk.Adjoe;

/**
 * The adjoe offer wall, keyed by the init data's adjoeKey and opened for the logged-in user.
 */
public class AdjoeWallManager {
    public interface OpenCallback {
        void onOpenResult(boolean success, String message);
    }

    /**
     * Sets the SDK up on first use, then starts the wall; any failure reaches the callback.
     */
    public static void open(final Context context, final OpenCallback callback) {
        if (Adjoe.isInitialized()) {
            launch(context, callback);
            return;
        }
        Adjoe.Options options = new Adjoe.Options().setUserId(PreferenceManager.getUid());
        Adjoe.init(context, SdkConfig.getAdjoeKey(), options, new Adjoe.InitialisationListener() {
            @Override
            public void onInitialisationFinished() {
                launch(context, callback);
            }

            @Override
            public void onInitialisationError(Exception exception) {
                callback.onOpenResult(false, exception.getMessage());
            }
        });
    }

    public static void launch(Context context, OpenCallback callback) {
        try {
            Intent intent = Adjoe.getOfferwallIntent(context);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callback.onOpenResult(true, "");
        } catch (Exception e) {
            callback.onOpenResult(false, e.getMessage());
        }
    }
}
