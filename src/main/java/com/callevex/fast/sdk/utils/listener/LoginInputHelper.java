/*
 * Builds the login screen's views in code for FastLoginActivity through the LoginViewOps calls.
 * attach runs first and makes a vertical column with the title, the button list, the email panel
 * and the links. measureHeight then wraps that column in a scroll view below the icon area, and
 * the create methods add the loading overlay, the icon, the app name and the provider buttons to
 * the activity's FrameLayout. The showing flag, set by the activity, decides in bindIconAndText
 * whether the buttons or the email panel are visible. Most methods use the activity and the views
 * that attach makes, so attach must come before them.
 */
package com.callevex.fast.sdk.utils.listener;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.R;
import com.callevex.fast.sdk.SdkConfig;
import com.callevex.fast.sdk.activity.FastLoginActivity;
import com.callevex.fast.sdk.dialog.LoadingOverlay;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.listener.FastUIViewInterceptor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.sdkview.LoginButtonView;
import com.callevex.fast.sdk.utils.DensityUtils;
import com.callevex.fast.sdk.utils.ScreenUtils;
import com.callevex.fast.sdk.utils.dao.LangTextDao;
import com.callevex.fast.sdk.view.FastCircleImageView;

/**
 * The login screen FastLoginActivity builds: the app's icon and name at the top, and at the bottom
 * a title, the provider buttons, the email button, the email panel (shown instead of the buttons)
 * and the privacy and agreement links. The app's FastUIViewInterceptor may fill the icon, the name
 * and the email button.
 */
public class LoginInputHelper implements LoginViewOps {

    /**
     * Set by attach; every view is built with it as context, and dp reads its display density.
     */
    public FastLoginActivity activity;
    /**
     * Only passed on to each LoginButtonView.
     */
    public Handler handler;
    /**
     * True while the email panel is the visible mode; bindIconAndText reads it but never changes
     * it.
     */
    public boolean showing;
    /**
     * Holds the title, buttons, email panel and links in that order; measureHeight places it
     * inside the scroll view.
     */
    public LinearLayout column;
    /**
     * Provider buttons in the order their create methods are called, followed by each email button
     * from setClickListener.
     */
    public LinearLayout buttons;
    public LinearLayout emailPanel;
    public TextView titleView;
    /**
     * Both fields are handed to the InputWatcher on submit, which reads their text.
     */
    public EditText emailInput;
    public EditText passwordInput;
    public TextView submitButton;

    @Override
    public void attach(FastLoginActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // 24dp on every side, e.g. 63px at density 2.625.
        int padding = dp(24);
        column.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18f);
        column.addView(titleView);
        buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.VERTICAL);
        column.addView(buttons);

        emailPanel = new LinearLayout(activity);
        emailPanel.setOrientation(LinearLayout.VERTICAL);
        emailPanel.setVisibility(View.GONE);
        // input() adds each field to emailPanel as it is made, so the email field sits above the
        // password field.
        emailInput = input("Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput = input("Password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The panel starts with only the email field and Continue shown.
        passwordInput.setVisibility(View.GONE);
        submitButton = emailButton("Continue");
        emailPanel.addView(submitButton, row());
        column.addView(emailPanel);

        LinearLayout links = new LinearLayout(activity);
        links.setGravity(Gravity.CENTER);
        // agreementLink is not called here; the LoadUrl is handed to activity.loadUrl on each tap.
        links.addView(link("Privacy Policy", () -> agreementLink(true)));
        links.addView(link("User Agreement", () -> agreementLink(false)));
        column.addView(links, row());
        // Fills the title at once from the cached language texts, or with the fallback.
        setTitleView(titleView);
    }

    /**
     * Returns the side of the icon, a quarter of the screen width, and places the column (which
     * scrolls on a small screen) below the room the icon and the name take.
     */
    @Override
    public int measureHeight(FrameLayout layout) {
        // A quarter of the screen width, the same value createTextView works out, e.g. 270px on a
        // screen 1080px wide.
        int height = ScreenUtils.getScreenWidth(activity) / 4;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(column);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The icon spans from height/2 to 3*height/2 and the name starts at 3*height/2 plus 12dp,
        // so two heights plus 40dp clears both; e.g. width 1080 at density 2.625 gives 540 + 105 =
        // 645px.
        params.topMargin = height * 2 + dp(40);
        // The scroll view fills the layout below that margin, so the column scrolls when it is
        // taller than the room left.
        layout.addView(scrollView, params);
        return height;
    }

    @Override
    public int getTypeIndex(boolean isRegister) {
        return isRegister ? 1 : 0;
    }

    /**
     * The loading overlay, hidden until a login starts.
     */
    @Override
    public View createView(FrameLayout layout) {
        View view = LoadingOverlay.create(activity);
        // A gone view neither draws nor takes touches, so the screen stays usable until the
        // overlay is made visible.
        view.setVisibility(View.GONE);
        layout.addView(view);
        return view;
    }

    @Override
    public ImageView createImageView(int height, FrameLayout layout) {
        ImageView imageView = new FastCircleImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A square of the given side, centred horizontally, half a side down from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height, height, Gravity.CENTER_HORIZONTAL);
        params.topMargin = height / 2;
        layout.addView(imageView, params);
        FastUIViewInterceptor interceptor = FastSDk.getInstance().loadUIViewInterceptor();
        // A true result means the interceptor filled the view itself; otherwise, or with no
        // interceptor, the app's launcher icon is used. The size goes as {width, height}.
        if (interceptor == null || !interceptor.initLoginTopImgView(imageView, new int[]{height, height})) {
            imageView.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        }
        return imageView;
    }

    @Override
    public TextView createTextView(FrameLayout layout) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(20f);
        // Worked out again rather than passed in, so it matches measureHeight's quarter width.
        int height = ScreenUtils.getScreenWidth(activity) / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Just under the icon, which ends at 3/2 of its side; e.g. a 270px side gives 405px plus
        // 12dp (32px at density 2.625), so 437px.
        params.topMargin = height * 3 / 2 + dp(12);
        layout.addView(textView, params);
        FastUIViewInterceptor interceptor = FastSDk.getInstance().loadUIViewInterceptor();
        // As with the icon, a true result keeps the interceptor's text; otherwise the app's label
        // is shown.
        if (interceptor == null || !interceptor.initLoginTopTextView(textView)) {
            textView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        }
        return textView;
    }

    @Override
    public LoginButtonView createGoogleButton(View.OnClickListener listener) {
        // Always visible, unlike the other providers, whose visibility follows the SdkConfig
        // switches.
        return button(R.mipmap.fast_sdk_app_login_google_icon, "Log in with Google", true, listener);
    }

    @Override
    public LoginButtonView createFacebookButton(View.OnClickListener listener) {
        return button(R.mipmap.fast_sdk_app_login_fb_icon, "Log in with Facebook", SdkConfig.isFacebookEnabled(), listener);
    }

    @Override
    public LoginButtonView createTwitterButton(View.OnClickListener listener) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        // Uses the server's title when pubApp supplies a non-empty one, and the fixed English text
        // otherwise.
        return button(R.mipmap.fast_sdk_app_login_twitter_icon, title(pubApp == null ? null : pubApp.twitterLoginTitle, "Log in with Twitter"), SdkConfig.isTwitterEnabled(), listener);
    }

    @Override
    public LoginButtonView createTiktokButton(View.OnClickListener listener) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        return button(R.mipmap.fast_sdk_app_login_tiktok_icon, title(pubApp == null ? null : pubApp.tikTokLoginTitle, "Log in with TikTok"), SdkConfig.isTiktokEnabled(), listener);
    }

    @Override
    public LoginButtonView createTelegramButton(View.OnClickListener listener) {
        FastInitData.PubApp pubApp = SdkConfig.getPubApp();
        return button(R.mipmap.fast_sdk_app_login_telegram_icon, title(pubApp == null ? null : pubApp.telegramLoginTitle, "Log in with Telegram"), SdkConfig.isTelegramEnabled(), listener);
    }

    /**
     * The email button, last under the provider buttons. It opens the email panel.
     */
    @Override
    public void setClickListener(View.OnClickListener listener) {
        // A new button is made and appended on every call, so calling this twice adds two email
        // buttons.
        TextView emailButton = emailButton("Log in with email");
        Drawable icon = activity.getDrawable(R.mipmap.fast_sdk_app_login_email_login);
        // Compound drawables draw only with explicit bounds; here a 24dp square, e.g. 63px at
        // density 2.625.
        icon.setBounds(0, 0, dp(24), dp(24));
        emailButton.setCompoundDrawables(icon, null, null, null);
        emailButton.setOnClickListener(listener);
        buttons.addView(emailButton, row());
        FastUIViewInterceptor interceptor = FastSDk.getInstance().loadUIViewInterceptor();
        if (interceptor != null) {
            // Runs after the button is styled, wired and placed, so the interceptor receives the
            // finished button.
            interceptor.createLoginWithEmailBtn(emailButton);
        }
    }

    @Override
    public void setInputListener(InputWatcher listener) {
        // Fires only when Continue is tapped, and always passes both fields, whether or not the
        // password field is shown.
        submitButton.setOnClickListener(v -> listener.onInputChanged(emailInput, passwordInput));
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The title in the language of the server's texts, once they have come.
     */
    @Override
    public void setTitleView(TextView titleView) {
        // Falls back to "Log in" when the login_title text is missing or empty.
        titleView.setText(title(LangTextDao.getLangText("login_title"), "Log in"));
    }

    /**
     * The email panel replaces the buttons, and the icon and name make room for it.
     */
    @Override
    public void bindIconAndText(ImageView imageView, TextView textView) {
        // One value drives all four views, so the buttons and the panel are never shown together;
        // setShowing must be called first for a switch to take effect.
        int top = showing ? View.GONE : View.VISIBLE;
        imageView.setVisibility(top);
        textView.setVisibility(top);
        buttons.setVisibility(top);
        emailPanel.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the password field once a valid email has been given.
     */
    @Override
    public void show() {
        passwordInput.setVisibility(View.VISIBLE);
        passwordInput.requestFocus();
    }

    @Override
    public void hide() {
        // Only hides the field and keeps its text, so a later show() brings it back already
        // filled.
        passwordInput.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setShowing(boolean showing) {
        // Only records the mode; the views change on the next bindIconAndText.
        this.showing = showing;
    }

    public final LoginButtonView button(int icon, String text, boolean visible, View.OnClickListener listener) {
        LoginButtonView button = new LoginButtonView(activity, handler, icon, text, listener);
        // The outer layout is added to the list even when hidden, so a gone button keeps its place
        // in the order.
        button.getBackLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
        buttons.addView(button.getBackLayout(), row());
        return button;
    }

    public final String title(String title, String fallback) {
        // Null and empty both count as absent.
        return TextUtils.isEmpty(title) ? fallback : title;
    }

    /**
     * Adds the field to emailPanel itself, so it must be called after emailPanel exists, in the
     * order the fields should appear.
     */
    public final EditText input(String hint, int type) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setInputType(type);
        editText.setSingleLine(true);
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundResource(R.drawable.fast_sdk_login_edittext_email);
        // Horizontal padding only; the height comes from row()'s 48dp.
        editText.setPadding(dp(12), 0, dp(12), 0);
        emailPanel.addView(editText, row());
        return editText;
    }

    /**
     * Not added to any parent here; callers place it with row().
     */
    public final TextView emailButton(String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.fast_sdk_login_btn_email);
        textView.setPadding(dp(16), 0, dp(16), 0);
        return textView;
    }

    public final TextView link(String text, FastLoginActivity.LoadUrl url) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.BLUE);
        textView.setPadding(dp(8), dp(8), dp(8), dp(8));
        // Passes the LoadUrl itself rather than an address, so nothing about the page is worked
        // out when the link is built.
        textView.setOnClickListener(v -> activity.loadUrl(url));
        return textView;
    }

    /**
     * The page's address under the init data's base, or "" while there is none.
     */
    public final String agreementLink(boolean privacy) {
        // Read on each call, so the links use init data saved after the screen was built.
        FastInitData initData = PreferenceManager.getInitData();
        if (initData == null || initData.pubApp == null) {
            return "";
        }
        String link = privacy ? initData.pubApp.privacyLink : initData.pubApp.userAgreementLink;
        // base and link are joined as they are, with no separator, e.g. base "B" and link "p" give
        // "Bp".
        return TextUtils.isEmpty(link) ? "" : initData.base + link;
    }

    public final LinearLayout.LayoutParams row() {
        // New params on each call: full width and 48dp tall with 12dp above, e.g. 126px and 32px
        // at density 2.625.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        params.topMargin = dp(12);
        return params;
    }

    public final int dp(float dp) {
        // Rounds to the nearest pixel with the activity's density, so attach must have set the
        // activity first.
        return DensityUtils.dpToPx(activity, dp);
    }
}
