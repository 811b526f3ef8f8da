package com.fast.earn.md;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host: a device with Google Play services installed, as the app expects (Robolectric has
 * none). Used with instrumentedPackages "com.google.android.gms.common".
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {
    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
