package app.ixriro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.fast.earn.md.MainActivity;
import com.fast.earn.md.application.FastEarnApp;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.u0_2;

import h3.g_2;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.collections.l_2;

import app.nativecall.a1_2;

import n3.h_2;

import y2.b5_2;
import y2.c5_2;
import y2.e3_2;
import y2.i0_2;
import y2.j1_2;
import y2.o4_2;
import y2.q5_2;
import y2.u5_2;
import y2.v4_2;
import y2.y3_2;
import y2.z3_2;
import y2.z4_2;

import z1.e_2;

/**
 * One callbacks object whose behaviour is picked by kind; each method switches on it, and a kind
 * with no case does nothing.
 */
public final class ActivityLifecycleBridge implements Application.ActivityLifecycleCallbacks {

    // Selects which set of callbacks this instance runs (0-3); decides how target is cast.
    public final int kind;
    public final Object target;

    public ActivityLifecycleBridge(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public ActivityLifecycleBridge(v4_2 v4Client) {
        this.kind = 2;
        this.target = v4Client;
    }

    public ActivityLifecycleBridge() {
        this.kind = 3;
        // Weak keys let the set drop an Intent once nothing else refers to it, so intents of
        // activities that never finish do not pile up.
        this.target = Collections.newSetFromMap(new WeakHashMap());
    }

    public static void trackNotificationConversion(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Bundle bundle = extras.getBundle("gcm.n.analytics_data");
        // A missing analytics bundle or a "google.c.a.e" value other than "1" makes the whole
        // method a no-op.
        if (bundle == null ? false : "1".equals(bundle.getString("google.c.a.e"))) {
            if (bundle != null && "1".equals(bundle.getString("google.c.a.tc"))) {
                g_2 firebaseApp = g_2.b();
                firebaseApp.a();
                j3.a_2 analyticsProvider = (j3.a_2) firebaseApp.d.a(j3.a_2.class);
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Received event with track-conversion=true. Setting user property and reengagement event");
                }
                if (analyticsProvider != null) {
                    String string2 = bundle.getString("google.c.a.c_id");
                    j3.b_2 analyticsEventLogger = (j3.b_2) analyticsProvider;
                    // The user property is skipped when k3.a_2.c contains "fcm"; the "_cmp" event
                    // below is logged either way.
                    if (!k3.a_2.c.contains("fcm")) {
                        c1_2 measurementSdk = analyticsEventLogger.a.a;
                        measurementSdk.getClass();
                        measurementSdk.d(new t0_2(measurementSdk, string2));
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("source", "Firebase");
                    bundle2.putString("medium", "notification");
                    bundle2.putString("campaign", string2);
                    analyticsEventLogger.a("fcm", "_cmp", bundle2);
                } else {
                    Log.w("FirebaseMessaging", "Unable to set user property for conversion tracking:  analytics library is missing");
                }
            } else if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Received event with track-conversion=false. Do not set user property");
            }
            // Runs for every bundle that passed the "google.c.a.e" check, whatever the
            // track-conversion flag is.
            a1_2.t(bundle, "_no");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                l_2.j(activity, "activity");
                FastEarnApp ixriRoApp = (FastEarnApp) obj;
                // addFirst keeps the newest activity at the head of the deque.
                ixriRoApp.a.addFirst(new SoftReference<>(activity));
                if (activity instanceof MainActivity) {
                    ixriRoApp.b = (MainActivity) activity;
                }
                break;
            case 1:
                ((c1_2) obj).d(new u0_2(this, bundle, activity));
                break;
            case 2:
                // The finally block means screenService.s runs for every created activity, even
                // when the referrer handling throws.
                try {
                    e3_2 log = ((z3_2) ((v4_2) obj).a_4).i;
                    z3_2.k(log);
                    log.n.b("onActivityCreated");
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null && data.isHierarchical()) {
                            z3_2.i(((z3_2) ((v4_2) obj).a_4).l);
                            String stringExtra = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
                            // The referrer source is "gs" only for these three exact referrer
                            // names; any other value, including null, gives "auto".
                            int i = ("android-app://com.google.android.googlequicksearchbox/https/www.google.com".equals(stringExtra) || "https://www.google.com".equals(stringExtra) || "android-app://com.google.appcrawler".equals(stringExtra)) ? 1 : 0;
                            String str = 1 == i ? "gs" : "auto";
                            String queryParameter = data.getQueryParameter("referrer");
                            y3_2 worker = ((z3_2) ((v4_2) obj).a_4).j;
                            z3_2.k(worker);
                            // bundle == null is passed because only then is the activity newly
                            // created rather than restored from saved state.
                            worker.r(new e_2(this, bundle == null, data, str, queryParameter));
                        }
                    }
                } catch (RuntimeException e) {
                    e3_2 log2 = ((z3_2) ((v4_2) obj).a_4).i;
                    z3_2.k(log2);
                    log2.f.c(e, "Throwable caught in onActivityCreated");
                } finally {
                    c5_2 screenService = ((z3_2) ((v4_2) obj).a_4).o;
                    z3_2.j(screenService);
                    screenService.s(activity, bundle);
                }
                break;
            default:
                Intent intent2 = activity.getIntent();
                // add returns false for an Intent already in the set, so an activity recreated
                // with the same Intent runs the conversion step only once.
                if (intent2 != null && ((Set) obj).add(intent2)) {
                    // On SDK 24 or lower the work is posted to the main looper and runs on a later
                    // turn, after onActivityCreated returns; on newer SDKs it runs inline.
                    if (Build.VERSION.SDK_INT <= 24) {
                        new Handler(Looper.getMainLooper()).post(new h_2(3, this, intent2));
                    } else {
                        trackNotificationConversion(intent2);
                    }
                }
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                l_2.j(activity, "activity");
                if (activity instanceof MainActivity) {
                    ((FastEarnApp) obj).b = null;
                }
                FastEarnApp ixriRoApp = (FastEarnApp) obj;
                Object found = null;
                Iterator it = ixriRoApp.a.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Matches by identity, and stops at the first match.
                    if (((Reference) next).get() == activity) {
                        found = next;
                        break;
                    }
                }
                Reference reference = (Reference) found;
                if (reference != null) {
                    // The reference is cleared before removal so it no longer holds the activity.
                    reference.clear();
                    ixriRoApp.a.remove(reference);
                }
                break;
            case 1:
                ((c1_2) obj).d(new com.google.android.gms.internal.measurement.a1_2(this, activity, 4));
                break;
            case 2:
                c5_2 screenService = ((z3_2) ((v4_2) obj).a_4).o;
                z3_2.j(screenService);
                // g is cleared only when the destroyed activity is the one it holds; another
                // activity's destruction leaves it alone.
                synchronized (screenService.l) {
                    if (activity == screenService.g) {
                        screenService.g = null;
                    }
                }
                if (((z3_2) screenService.a_4).g.t()) {
                    screenService.f.remove(activity);
                }
                break;
            case 3:
            default:
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                l_2.j(activity, "activity");
                break;
            // Kind 1 forwards each event to d with a code: 0 started, 1 resumed, 2 paused, 3
            // stopped, 4 destroyed.
            case 1:
                ((c1_2) target).d(new com.google.android.gms.internal.measurement.a1_2(this, activity, 2));
                break;
            case 2:
                c5_2 screenService = ((z3_2) ((v4_2) target).a_4).o;
                z3_2.j(screenService);
                synchronized (screenService.l) {
                    screenService.k = false;
                    screenService.h = true;
                }
                ((z3_2) screenService.a_4).n.getClass();
                // The time is read here, before posting, so the worker gets the moment of the
                // pause rather than the moment it runs.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (((z3_2) screenService.a_4).g.t()) {
                    z4_2 screen = screenService.u(activity);
                    // The current screen moves to d before c is cleared, so the last screen stays
                    // available after the pause.
                    screenService.d = screenService.c;
                    screenService.c = null;
                    y3_2 worker = ((z3_2) screenService.a_4).j;
                    z3_2.k(worker);
                    worker.r(new o4_2(screenService, screen, elapsedRealtime));
                } else {
                    screenService.c = null;
                    y3_2 worker2 = ((z3_2) screenService.a_4).j;
                    z3_2.k(worker2);
                    worker2.r(new i0_2(screenService, elapsedRealtime, 1));
                }
                u5_2 activityTimer = ((z3_2) ((v4_2) target).a_4).k;
                z3_2.j(activityTimer);
                ((z3_2) activityTimer.a_4).n.getClass();
                long elapsedRealtime2 = SystemClock.elapsedRealtime();
                y3_2 worker3 = ((z3_2) activityTimer.a_4).j;
                z3_2.k(worker3);
                worker3.r(new q5_2(activityTimer, elapsedRealtime2, 1));
                break;
            default:
                // The Intent leaves the set only when the activity is finishing, so a recreated
                // activity still finds its Intent there and is not counted again.
                if (activity.isFinishing()) {
                    ((Set) target).remove(activity.getIntent());
                }
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                l_2.j(activity, "activity");
                // The old reference is cleared before replacement, so c only points to the
                // activity resumed last.
                Reference reference = ((FastEarnApp) target).c;
                if (reference != null) {
                    reference.clear();
                }
                ((FastEarnApp) target).c = new WeakReference(activity);
                break;
            case 1:
                ((c1_2) target).d(new com.google.android.gms.internal.measurement.a1_2(this, activity, 1));
                break;
            case 2:
                u5_2 activityTimer = ((z3_2) ((v4_2) target).a_4).k;
                z3_2.j(activityTimer);
                ((z3_2) activityTimer.a_4).n.getClass();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                y3_2 worker = ((z3_2) activityTimer.a_4).j;
                z3_2.k(worker);
                worker.r(new q5_2(activityTimer, elapsedRealtime, 0));
                c5_2 screenService = ((z3_2) ((v4_2) target).a_4).o;
                z3_2.j(screenService);
                synchronized (screenService.l) {
                    screenService.k = true;
                    // Only a different activity resets h and i; resuming the activity already held
                    // in g keeps them.
                    if (activity != screenService.g) {
                        // This lock is the one already held, and Java monitors are reentrant, so
                        // this does not deadlock.
                        synchronized (screenService.l) {
                            screenService.g = activity;
                            screenService.h = false;
                        }
                        if (((z3_2) screenService.a_4).g.t()) {
                            screenService.i = null;
                            y3_2 worker2 = ((z3_2) screenService.a_4).j;
                            z3_2.k(worker2);
                            worker2.r(new b5_2(screenService, 1));
                        }
                    }
                }
                if (((z3_2) screenService.a_4).g.t()) {
                    screenService.n(activity, screenService.u(activity), false);
                    j1_2 sessionTracker = ((z3_2) screenService.a_4).m();
                    ((z3_2) sessionTracker.a_4).n.getClass();
                    long elapsedRealtime2 = SystemClock.elapsedRealtime();
                    y3_2 worker3 = ((z3_2) sessionTracker.a_4).j;
                    z3_2.k(worker3);
                    worker3.r(new i0_2(sessionTracker, elapsedRealtime2, 0));
                } else {
                    // When t() is false, the screen kept in i becomes current again.
                    screenService.c = screenService.i;
                    y3_2 worker4 = ((z3_2) screenService.a_4).j;
                    z3_2.k(worker4);
                    worker4.r(new b5_2(screenService, 0));
                }
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                l_2.j(activity, "activity");
                l_2.j(bundle, "outState");
                break;
            case 1:
                d0_2 resultReceiver = new d0_2();
                ((c1_2) target).d(new u0_2(this, activity, resultReceiver));
                // Blocks for the reply with a bound of 50; when it yields null, outState is left
                // unchanged.
                Bundle savedState = resultReceiver.c(50L);
                if (savedState != null) {
                    bundle.putAll(savedState);
                }
                break;
            case 2:
                c5_2 screenService = ((z3_2) ((v4_2) target).a_4).o;
                z3_2.j(screenService);
                // The screen is saved only when t() is true, outState is non-null and f has an
                // entry for this activity.
                if (((z3_2) screenService.a_4).g.t() && bundle != null) {
                    z4_2 screen = (z4_2) screenService.f.get(activity);
                    if (screen != null) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("id", screen.c);
                        bundle2.putString("name", screen.a);
                        bundle2.putString("referrer_name", screen.b);
                        bundle.putBundle("com.google.app_measurement.screen_service", bundle2);
                    }
                }
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                l_2.j(activity, "activity");
                break;
            case 1:
                ((c1_2) target).d(new com.google.android.gms.internal.measurement.a1_2(this, activity, 0));
                break;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                l_2.j(activity, "activity");
                break;
            case 1:
                ((c1_2) target).d(new com.google.android.gms.internal.measurement.a1_2(this, activity, 3));
                break;
        }
    }
}
