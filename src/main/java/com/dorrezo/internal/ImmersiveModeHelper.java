/*
 * Lays an activity's window out edge to edge: the window attributes are read, passed to an
 * external helper, written back, and the decor view gets stable, fullscreen layout flags.
 */
package com.dorrezo.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(28)
public class ImmersiveModeHelper implements ImmersiveStrategy {

    @Override
    public void applyImmersiveMode(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        
        androidx.media.a_2.k(layoutParams);
        
        window.setAttributes(layoutParams);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public boolean isImmersiveSupported(Context context) {
        // Support is reported for every context; @TargetApi(28) only silences lint, so no API
        // level is checked.
        return true;
    }
}
