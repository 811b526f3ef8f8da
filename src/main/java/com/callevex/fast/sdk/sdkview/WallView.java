/*
 * Web page view for the wall. When started, it loads the saved base address joined with the wall
 * link through the inherited loadWebUrl.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;

//墙
public class WallView extends SdkView {
    /**
     * Each shorter constructor forwards to the four-argument one, filling in null or zero.
     */
    public WallView(@NonNull Context context) {
        this(context, null);
    }

    public WallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


    }

    @Override
    public void onStart() {
        // Stays empty when no init data or no pubApp section is saved.
        String url = "";
        FastInitData initData = PreferenceManager.getInitData();
        if(initData != null && initData.pubApp != null) {
            // Plain string join, so base "B/" and link "w" give "B/w".
            url = initData.base + initData.pubApp.wallLink;
        }

        loadWebUrl(url);
    }


}
