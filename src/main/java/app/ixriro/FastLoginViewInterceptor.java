/*
 * Customizes the SDK login screen for the app held in the constructor: the top title shows the app
 * name, the top image shows the app_cp_start icon, and the root-view and email-button hooks change
 * nothing.
 */
package app.ixriro;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.earn.md.R$mipmap;
import com.fast.earn.md.R$string;
import com.fast.earn.md.application.FastEarnApp;
import com.callevex.fast.sdk.entity.FastLoginUI;
import com.callevex.fast.sdk.listener.FastUIViewInterceptor;

public final class FastLoginViewInterceptor implements FastUIViewInterceptor {

    public final FastEarnApp app;

    public FastLoginViewInterceptor(FastEarnApp app) {
        this.app = app;
    }

    @Override
    public boolean createLoginRootView(Context context, FastLoginUI ui) {
        // Unlike the two top-view hooks, this one returns false and builds no view of its own.
        return false;
    }

    @Override
    public boolean initLoginTopTextView(TextView textView) {
        textView.setText(app.getText(R$string.app_name));
        // Turning off all-caps shows the app name in its own letter case instead of upper-cased.
        textView.setAllCaps(false);
        return true;
    }

    @Override
    public void createLoginWithEmailBtn(TextView textView) {

    }

    @Override
    public boolean initLoginTopImgView(ImageView imageView, int[] wh) {
        // A null image view is skipped, but true is still returned in both cases.
        if (imageView != null) {
            imageView.setImageResource(R$mipmap.app_cp_start);
        }
        return true;
    }
}
