/*
 * Web page view for the gold coin records. When started, it joins the saved init data's base
 * address with the gold coin record link and passes the result to the inherited loadWebUrl.
 */
package com.callevex.fast.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.manager.PreferenceManager;

//金币记录
public class GoldCoinRecordView extends SdkView {
    /**
     * Each shorter constructor fills in null or zero and hands off to the four-argument one, which
     * passes everything to SdkView.
     */
    public GoldCoinRecordView(@NonNull Context context) {
        this(context, null);
    }

    public GoldCoinRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GoldCoinRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onStart() {
        // Stays empty if no init data is saved or it has no pubApp section.
        String url = "";
        FastInitData initData = PreferenceManager.getInitData();
        if(initData != null && initData.pubApp != null) {
            // The two parts are joined as plain strings with nothing added between them, so base
            // "B/" and link "rec" give "B/rec".
            url = initData.base + initData.pubApp.goldCoinRecordLinks;
        }

        loadWebUrl(url);
    }


}
