/*
 * Web view for login. It passes a login listener to SdkView, loads nothing in onStart, and opens
 * only the address a caller gives to loadUrl.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;

import androidx.annotation.NonNull;

import com.callevex.fast.sdk.activity.interfaces.IFastWebLoginListener;

public class WebLoginView extends SdkView{

    public WebLoginView(@NonNull Context context, IFastWebLoginListener loginListener) {
        super(context,null,0,0,loginListener);
    }

    @Override
    public void onStart() {

    }

    public void loadUrl(String uri) {
        loadWebUrl(uri);
    }
}
