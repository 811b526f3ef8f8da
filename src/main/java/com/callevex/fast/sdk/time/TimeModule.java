/*
 * Lifecycle and message entry points of the time-tracking module. TimeModuleImpl starts its
 * receivers, report hooks and background work in onPause and stops them in onDestroy.
 */
package com.callevex.fast.sdk.time;

import android.content.Context;
import android.content.Intent;

/**
 * 挂时间入口
 */
public interface TimeModule {

    void onCreate(Context context);

    void onResume(Context context);

    void onReceive(Intent intent, Context context);

    void onAction(Intent intent, Context context);

    void onMessage(Context context, String message);

    void onInit();

    void onPause(Context context);

    void onDestroy(Context context);

    void onTick(long time);
}
