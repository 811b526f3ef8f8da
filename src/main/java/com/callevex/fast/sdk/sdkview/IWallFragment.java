package com.callevex.fast.sdk.sdkview;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The wall tab of the main screen. The hosting activity hands it the results of the activities
 * started from it.
 */
public abstract class IWallFragment extends Fragment {
    public abstract void onFragmentResult(int requestCode, int resultCode, Intent data);
}
