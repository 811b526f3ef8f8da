/*
 * Web page view for the offer page. When started, it loads the base address joined with the offer
 * link. On pause it clears the shared SdkManager.dependenceEnabled flag, and on restart it sets
 * the flag again.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkManager;

//offer
public class OfferView extends SdkView {
    /**
     * Shorter constructors fill in null or zero and forward to the four-argument form.
     */
    public OfferView(@NonNull Context context) {
        this(context, null);
    }

    public OfferView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OfferView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs the inherited initView once SdkView is built, passing null as the second argument.
        initView(context, null);
    }

    @Override
    public void onStart() {
        // Stays empty if there is no saved init data or no pubApp section.
        String url = "";
        FastInitData initData = PreferenceManager.getInitData();
        if(initData != null && initData.pubApp != null) {
            // Plain string join, so base "B/" and link "off" give "B/off".
            url = initData.base + initData.pubApp.offerLink;
        }
        super.loadWebUrl(url);
    }

    @Override
    public void onPause() {
        // The flag is static, so clearing it here affects every reader of SdkManager, not only
        // this view.
        SdkManager.dependenceEnabled = false;
    }

    @Override
    public void onRestart() {
        // The flag is set before the parent's restart logic runs, so that logic already sees it as
        // true.
        SdkManager.dependenceEnabled = true;
        super.onRestart();
    }
}
