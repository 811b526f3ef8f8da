package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the adjoe offer-wall SDK, which no registry serves. The offer wall is not rebuilt:
 * initialising only checks the key, and there is never an offer wall to open.
 */
public class Adjoe {
    private static boolean initialized;

    public static class Options {
        public String userId;

        public Options setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    public interface InitialisationListener {
        void onInitialisationFinished();

        void onInitialisationError(Exception exception);
    }

    public static void init(Context context, String sdkHash, Options options, InitialisationListener listener) {
        initialized = sdkHash != null && !sdkHash.isEmpty();
        if (initialized) {
            listener.onInitialisationFinished();
        } else {
            listener.onInitialisationError(new AdjoeException("no sdk hash"));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeException {
        throw new AdjoeException(initialized ? "no offer wall available" : "adjoe is not initialized");
    }
}
