/*
 * Builds a vertical form inside an AlertDialog and shows it as soon as the constructor runs: a
 * user name field, a master id field, a login button, a gaid field and a close-and-restart button.
 * Login needs a non-empty trimmed user name, dismisses the dialog and hands the values to
 * LoginListener. The restart button needs a non-empty trimmed gaid, stores it through
 * DeviceIdUtil, finishes the activity and calls the SDK's quit hook.
 */
package com.callevex.fast.sdk.dialog;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.FastLoginActivity;
import com.callevex.fast.sdk.utils.DensityUtils;
import com.callevex.fast.sdk.utils.DeviceIdUtil;
import com.callevex.fast.sdk.utils.ScreenUtils;
import com.callevex.fast.sdk.utils.ToastUtils;

/**
 * Login dialog.
 *
 * Provides input fields for user name and master id, plus a gaid field
 * that is saved before the app is closed for a manual restart.
 */
public  class LoginDialog {

    public AlertDialog dialog;
    public LoginDialog(final FastLoginActivity activity, final LoginListener listener) {
        if (dialog != null) {
            dialog.show();
            return;
        }

        // Padding is 10 dp converted to pixels; every view after the user name field gets twice
        // that as its top margin, so if dpToPx returns 30 the gaps are 60 px.
        int padding = DensityUtils.dpToPx(activity.getApplicationContext(),10f);
        int width = ScreenUtils.getScreenWidth(activity.getApplicationContext());

        LinearLayout layout = new LinearLayout(activity);
        // The form is sized to 80 percent of the screen width, for example 864 px on a 1080 px
        // wide screen.
        layout.setLayoutParams(new ViewGroup.LayoutParams((int) (width * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        // Username input


        final EditText editUserName = new EditText(activity);
        editUserName.setPadding(padding, padding, padding, padding);
        editUserName.setHint("please enter user name");
        layout.addView(editUserName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Master ID input
        final EditText editMasterId = new EditText(activity);
        editMasterId.setPadding(padding, padding, padding, padding);
        editMasterId.setHint("please enter the master id");
        LinearLayout.LayoutParams paramMasterId = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramMasterId.topMargin = padding * 2;
        layout.addView(editMasterId, paramMasterId);

        // Submit button
        Button submitButton = new Button(activity);
        submitButton.setText("login");
        LinearLayout.LayoutParams paramsSubmit = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        paramsSubmit.topMargin = padding * 2;
        layout.addView(submitButton, paramsSubmit);


        final EditText editGaid = new EditText(activity);
        editGaid.setPadding(padding, padding, padding, padding);
        editGaid.setHint("请输入gaid");
        LinearLayout.LayoutParams paramEditGaid = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramEditGaid.topMargin = padding * 2;
        layout.addView(editGaid, paramEditGaid);

        // Close and manual restart button
        Button restartButton = new Button(activity);
        restartButton.setText("关闭，手动重启");
        LinearLayout.LayoutParams paramsRestartButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        paramsRestartButton.topMargin = padding * 2;
        layout.addView(restartButton, paramsRestartButton);

        // Button click event
        restartButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or whitespace-only input shows a toast and returns, leaving the dialog
                // open and nothing saved.
                String gaid = editGaid.getText().toString().trim();
                if (TextUtils.isEmpty(gaid)) {
                    ToastUtils.show(v.getContext().getApplicationContext(),"please enter user name");
                    return;
                }

                //保存gaid
                DeviceIdUtil.save(gaid);

                // The activity is finished before the quit hook runs; the dialog is not dismissed
                // here.
                activity.finish();
                FastSDk.getInstance().onQuitApp();
            }
        });



        // Button click event
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userName = editUserName.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.show(v.getContext().getApplicationContext(),"please enter user name");
                    return;
                }


                // The master id is not checked, so an empty string can be passed on.
                String masterId = editMasterId.getText().toString().trim();
                // The dialog field is assigned at the end of the constructor, before the dialog is
                // shown, so it is set by the time this click can fire.
                dialog.dismiss();
                // Channel is always an empty string and type is always 3 for this form.
                listener.onLoginSubmitted("","3", userName,masterId);
            }
        });

        // Create and show AlertDialog
        dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .create();
        dialog.show();
    }

    /**
     * Receives the values from the login button after the dialog has been dismissed, in the order
     * channel, type, name, master id.
     */
    public interface LoginListener {
        // Callback for submit button
        void onLoginSubmitted(String channel, String type, String name,String masterId);
    }
}
