package i2;

import android.app.Activity;

import com.google.android.gms.internal.measurement.i3_2;

import m7.AuthConfig;
import r.AuthTarget;
import v.AuthSession;

/**
 * Stand-in for the TikTok open SDK's entry point (not served by any registry; sign-in with TikTok
 * is not rebuilt): the configuration, and a session for an activity that lists the TikTok apps
 * able to authorize. Their signing certificates are not known here, so no app matches and the web
 * authorize screen is used.
 */
public class DisplayUtil {
    public static AuthConfig authConfig;

    public static AuthSession getAuthSession(Activity activity) {
        AuthSession session = new AuthSession();
        session.targets = new AuthTarget[]{new AuthTarget(activity, "com.zhiliaoapp.musically", ""),
                new AuthTarget(activity, "com.ss.android.ugc.trill", "")};
        session.authHandler = new i3_2(activity, authConfig == null ? null : authConfig.key);
        return session;
    }
}
