/*
 * Pairs a status code with a message. Both methods pass stats to DeviceIdUtil, which decides
 * whether guidance applies and builds the matching dialog.
 */
package com.callevex.fast.sdk.entity;

import android.app.Activity;
import android.app.Dialog;

import com.callevex.fast.sdk.utils.DeviceIdUtil;

public class GoogleError {
    public int stats;
    public String msg;
    public boolean canGuideUsers(){
        return DeviceIdUtil.needsGuide(stats);
    }
    public Dialog createGoogleDialog(Activity activity, int configColor){
        return DeviceIdUtil.buildGoogleDialog(activity,stats,configColor);
    }
}
