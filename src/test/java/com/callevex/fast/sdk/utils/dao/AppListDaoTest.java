/*
 * Checks that AppListDao reads installed packages with their installer and replaces the saved
 * package list. Robolectric's package manager is given one app and an installer name, and load
 * maps each package to its installer. saved() polls because update stores the list on an executor.
 */
package com.callevex.fast.sdk.utils.dao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.callevex.fast.sdk.manager.SdkManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The installed apps the login counts (gasc) and the page reads, with the store each came from. */
@RunWith(RobolectricTestRunner.class)
public class AppListDaoTest {

    @Test
    public void installedAppsCarryTheirStoreAndASavedListReplacesTheLast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().attachContext(context);
        PackageInfo offer = new PackageInfo();
        offer.packageName = "com.offer.app";
        shadowOf(context.getPackageManager()).installPackage(offer);
        context.getPackageManager().setInstallerPackageName("com.offer.app", "com.android.vending");
        Map<String, String> apps = AppListDao.load(context);
        assertEquals("com.android.vending", apps.get("com.offer.app"));
        // A package that is not installed yields an empty source rather than null.
        assertEquals("", AppListDao.getInstallSource(context, "com.not.installed"));

        // A one-app list is saved first, so the second save must replace it: the stored set must
        // then equal exactly the keys of apps, with com.old.app gone.
        saved(context, Collections.singletonMap("com.old.app", ""));
        assertEquals(apps.keySet(), saved(context, apps));
    }

    /** Saves the list and waits for the executor to store it. */
    public static HashSet<String> saved(Context context, Map<String, String> apps) throws InterruptedException {
        AppListDao.update(context, apps);
        // Polls up to 100 times at 25 ms, about 2.5 s, until the stored packages equal the keys.
        // On timeout it returns what is stored, so the caller's assertion shows the difference.
        for (int i = 0; i < 100 && !new HashSet<>(AppListDao.getPackages()).equals(apps.keySet()); i++) {
            Thread.sleep(25);
        }
        return new HashSet<>(AppListDao.getPackages());
    }
}
