/*
 * Caches a sorted set of packages for one native app protocol, filled by ResolverPackages.collect.
 * refresh is synchronized, so calls on one instance run one at a time. When a refresh leaves no
 * packages and this resolver's kind is 2, a package-visibility warning is logged if the app
 * targets API 30 or higher.
 */
package app.nativecall;

import android.util.Log;

import java.util.ArrayList;
import java.util.TreeSet;

import sdk.AppContext;

public abstract class NativeAppResolver {
    public TreeSet resolvedPackages;

    public abstract String getProtocolName();
    public final synchronized void refresh(boolean ignoreCache) {
        TreeSet packages = this.resolvedPackages;
        // Collects again when the caller forces it or nothing is cached yet; otherwise the third
        // condition, which depends on whether the cached set is empty, decides.
        if (ignoreCache || packages == null || !kotlin.collections.l_2.c(packages.isEmpty(), Boolean.FALSE)) {
            this.resolvedPackages = ResolverPackages.collect(this);
        }

        packages = this.resolvedPackages;
        if (packages == null || packages.isEmpty()) {
            // Every subclass is assumed to be a ResolverKind; any other subclass would fail this
            // cast.
            switch (((ResolverKind)this).kind) {
                case 2:
                    boolean targetsApi30 = AppContext.getInstance().getApplicationInfo().targetSdkVersion >= 30;
                    if (targetsApi30) {
                        ArrayList resolvers = ResolverPackages.resolvers;
                        Log.w("m0.e1", "Apps that target Android API 30+ (Android 11+) cannot call Facebook native apps unless the package visibility needs are declared. Please follow https://developers.facebook.com/docs/android/troubleshooting/#faq_267321845055988 to make the declaration.");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
