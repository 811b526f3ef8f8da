/*
 * Tracks a FastEarnApp's activities through Android lifecycle callbacks. On creation each activity
 * is pushed onto the front of the app's activities collection as a soft reference, and a
 * MainActivity is also stored directly. On destruction that field is nulled and the matching
 * reference is found, cleared and removed. On resume the app's lastResumed weak reference is
 * replaced. The remaining callbacks only null-check their arguments, and every callback does
 * nothing unless kind is 0.
 */
package app.ixriro;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fast.earn.md.MainActivity;
import com.fast.earn.md.application.FastEarnApp;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleBridge implements Application.ActivityLifecycleCallbacks {

    // Selects which set of callbacks this instance runs; kind 0 takes a FastEarnApp as target.
    public final int kind;
    /**
     * For kind 0 this is cast to FastEarnApp without a check, so any other object type throws
     * ClassCastException on the first callback.
     */
    public final Object target;

    public ActivityLifecycleBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                FastEarnApp app = (FastEarnApp) obj;
                // addFirst keeps the newest activity at the front, so the search in
                // onActivityDestroyed meets recent activities first.
                app.activities.addFirst(new SoftReference<>(activity));
                if (activity instanceof MainActivity) {
                    app.mainActivity = (MainActivity) activity;
                }
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Cleared whenever any MainActivity instance is destroyed, without comparing it to
                // the stored one.
                if (activity instanceof MainActivity) {
                    ((FastEarnApp) obj).mainActivity = null;
                }
                FastEarnApp app = (FastEarnApp) obj;
                Object found = null;
                // Linear identity search (==); with activities [B, A], destroying A checks B's
                // referent, then A's, and stops at the first match.
                Iterator it = app.activities.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((Reference) next).get() == activity) {
                        found = next;
                        break;
                    }
                }
                Reference reference = (Reference) found;
                // Null when no entry still refers to this activity, for example if its soft
                // referent was already reclaimed; then nothing is removed.
                if (reference != null) {
                    // Clearing first empties the reference even if another holder still keeps it.
                    reference.clear();
                    app.activities.remove(reference);
                }
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        switch (this.kind) {
            case 0:
                // checkNotNullParameter throws NullPointerException when the activity is null;
                // this is the only work done here.
                Intrinsics.checkNotNullParameter(activity, "activity");
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The old reference is cleared before replacement, so lastResumed only points to the
                // activity resumed last.
                Reference reference = ((FastEarnApp) target).lastResumed;
                if (reference != null) {
                    reference.clear();
                }
                ((FastEarnApp) target).lastResumed = new WeakReference(activity);
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Both the activity and the outState bundle must be non-null, or this callback
                // throws.
                Intrinsics.checkNotNullParameter(bundle, "outState");
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "activity");
                break;
        }
    }
}
