package com.fast.earn.md;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host: a device with Google Play services installed, as the app expects (Robolectric has
 * none). Every availability check (GoogleApiAvailability's and Google sign-in's light one) ends in
 * this two-argument one. Used with instrumentedPackages "com.google.android.gms.common.GoogleApiAvailability",
 * which takes in both classes and nothing else of Play services.
 */
@Implements(GoogleApiAvailabilityLight.class)
public class PlayServicesDevice {
    @Implementation
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
