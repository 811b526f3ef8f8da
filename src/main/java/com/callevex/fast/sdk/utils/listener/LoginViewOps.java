/*
 * View operations for a login screen. It covers measuring and building the layout pieces and the
 * buttons for each sign-in provider, binding the icon and title, attaching to a FastLoginActivity
 * with a Handler, and show and hide state. Implementations report clicks through a
 * View.OnClickListener and account or password edits through InputWatcher.
 */
package com.callevex.fast.sdk.utils.listener;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.fast.sdk.activity.FastLoginActivity;
import com.callevex.fast.sdk.sdkview.LoginButtonView;

public interface LoginViewOps {
    int measureHeight(FrameLayout layout);
    /**
     * Maps a register-or-login flag to a type index.
     */
    int getTypeIndex(boolean isRegister);
    View createView(FrameLayout layout);
    ImageView createImageView(int height, FrameLayout layout);
    LoginButtonView createFacebookButton(View.OnClickListener listener);
    LoginButtonView createTelegramButton(View.OnClickListener listener);
    LoginButtonView createTiktokButton(View.OnClickListener listener);
    LoginButtonView createGoogleButton(View.OnClickListener listener);
    LoginButtonView createTwitterButton(View.OnClickListener listener);
    TextView createTextView(FrameLayout layout);

    void bindIconAndText(ImageView imageView, TextView textView);

    void setTitleView(TextView titleView);

    void attach(FastLoginActivity activity, Handler handler);
    void show();
    void hide();
    boolean isShowing();
    void setShowing(boolean showing);
    void setClickListener(View.OnClickListener listener);
    void setInputListener(InputWatcher listener);

    TextView getTitleView();

    /**
     * Receives both input fields on each change, so the listener can read account and password
     * together.
     */
    interface InputWatcher {
        void onInputChanged(EditText account, EditText password);
    }



}
