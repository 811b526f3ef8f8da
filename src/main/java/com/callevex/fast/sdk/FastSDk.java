/*
 * Public facade of the SDK: one shared instance validates and stores the init arguments, hands
 * them to SdkManager and the event manager, then forwards most later calls to managers,
 * preferences and activities. Calls that return views or user data first pass checkInit, which
 * needs stored init data, the synchronous init flag and a saved user. Listener callbacks that run
 * later (login, start intent, guide pages, ad id, user info) are held in SoftReference or volatile
 * fields and delivered by posting a DbTask to SdkManager's handler. The Application stored by init
 * is the context most methods use, so init must run before them.
 */
package com.callevex.fast.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerConversionListener;
import com.callevex.fast.sdk.activity.FastLoginActivity;
import com.callevex.fast.sdk.activity.FastSaveFileActivity;
import com.callevex.fast.sdk.activity.FastTermsActivity;
import com.callevex.fast.sdk.entity.FastInitData;
import com.callevex.fast.sdk.entity.FastNode;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.entity.GoogleError;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.listener.FastAdjustEventNameListener;
import com.callevex.fast.sdk.listener.FastCallLanguageCodeListener;
import com.callevex.fast.sdk.listener.FastCallLinkAdjListener;
import com.callevex.fast.sdk.listener.FastGoogleAdIdListener;
import com.callevex.fast.sdk.listener.FastGoogleServiceCallback;
import com.callevex.fast.sdk.listener.FastGuideListener;
import com.callevex.fast.sdk.listener.FastInDependenceListener;
import com.callevex.fast.sdk.listener.FastInitListener;
import com.callevex.fast.sdk.listener.FastIntentListener;
import com.callevex.fast.sdk.listener.FastLogOutListener;
import com.callevex.fast.sdk.listener.FastLoginListener;
import com.callevex.fast.sdk.listener.FastNotificationCallback;
import com.callevex.fast.sdk.listener.FastPushListener;
import com.callevex.fast.sdk.listener.FastRestartAppListener;
import com.callevex.fast.sdk.listener.FastUIViewInterceptor;
import com.callevex.fast.sdk.listener.FastUserInfoListener;
import com.callevex.fast.sdk.listener.FastVideoInitListener;
import com.callevex.fast.sdk.listener.FastVideoPlayListener;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.AttributionManager;
import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.DebugNodeProvider;
import com.callevex.fast.sdk.manager.HttpLogManager;
import com.callevex.fast.sdk.manager.LanguageManager;
import com.callevex.fast.sdk.manager.LoginStateManager;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SdkCallbackApi;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.UpdateManager;
import com.callevex.fast.sdk.manager.event.EventManager;
import com.callevex.fast.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.fast.sdk.manager.event.em.IEventEmSdkManager;
import com.callevex.fast.sdk.manager.event.em.IEventEmSdkManagerCallback;
import com.callevex.fast.sdk.manager.push.PushManager;
import com.callevex.fast.sdk.manager.wall.TapjoyManager;
import com.callevex.fast.sdk.manager.wall.WallIntentHolder;
import com.callevex.fast.sdk.manager.wall.WallManager;
import com.callevex.fast.sdk.sdkview.IWallFragment;
import com.callevex.fast.sdk.sdkview.SdkView;
import com.callevex.fast.sdk.service.FastSdkService;
import com.callevex.fast.sdk.utils.AppUtils;
import com.callevex.fast.sdk.utils.ByteUtils;
import com.callevex.fast.sdk.utils.DeviceIdUtil;
import com.callevex.fast.sdk.utils.EncodeUtils;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.GuidePageUtils;
import com.callevex.fast.sdk.utils.PrefStore;
import com.xq.dialoglogshow.IShowLoadDataCallback;
import com.xq.dialoglogshow.manager.ShowLogManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The sdk main entry
 */

public class FastSDk {
    /**
     * 是否成功初始化
     */
    public volatile boolean initSuccess = false;
    /**
     * 登录事件回调
     */
    private volatile Reference<FastLoginListener> loginListener;

    /**
     * 退出事件回调
     */
    private volatile FastLogOutListener logOutListener;

    /**
     * 界面拦截器
     */
    private volatile FastUIViewInterceptor uiViewInterceptor;

    /**
     * true = 手动调用了处理
     */
    public volatile boolean handStartIntent = false;

    /**
     * 启动意图处理结果回调
     */
    private volatile Reference<FastIntentListener> mPlayIntentListenerReference;

    /**
     * 谷歌广告id事件回调
     */
    private volatile Reference<FastGoogleAdIdListener> mGoogleAdIdListener;

    /**
     * 用户指导页相关回调
     */
    private volatile Reference<FastGuideListener> mPlayGuideListenerReference;

    /**
     * Set only by init and returned by loadContext; stays null until init runs, so methods that
     * pass loadContext() to other code get null before that.
     */
    private volatile Application application;

    /**
     * Private, so the only instance is the one created in InstanceHolder.
     */
    private FastSDk() {}

    /**
     * 获取全局的静态对象
     * @return
     */
    public static FastSDk getInstance() {
        // Every caller gets the same object, including the code inside this class that calls
        // getInstance() instead of using this.
        return InstanceHolder.getInstance();
    }

    /**
     * The instance is built when the JVM initializes this nested class, which happens on the first
     * getInstance call, not when FastSDk itself loads.
     */
    public static class InstanceHolder {
        public static FastSDk instance = new FastSDk();
        public static FastSDk getInstance() {
            return instance;
        }
    }


    /**
     * 是否初始化成功了
     * @return
     */
    public boolean checkInitCode() {
        // Reports only that the synchronous part of init returned; the server result of init
        // arrives later through the FastInitListener.
        return initSuccess;
    }

    /**
     * 主要入口-初始化 sdk
     *
     * @param application     context
     * @param key             api key
     * @param baseUrl         api url
     * @param emConfigService sdk em config
     */
    public void init(Application application, String key, String baseUrl, String emConfigService) {
        // Convenience overload: passes a listener that only logs, so callers that ignore the init
        // result still get a non-null listener past the check in the main init.
        init(application, key, baseUrl, emConfigService, new FastInitListener() {
            @Override
            public void onError(int code, String msg) {
                FastLogger.logErrorMessage("code:"+code+",msg:"+msg);
            }

            @Override
            public void onSuccess(boolean update, boolean forceUpdate, String desc) {
                FastLogger.logVerbose("PlaySdk init success");
            }
        });
    }

    /**
     * 主要入口-初始化 sdk
     *
     * @param application     context
     * @param key             api key
     * @param baseUrl         api url
     * @param emConfigService sdk em config
     */
    public void init(Application application, String key, String baseUrl, String emConfigService, FastInitListener listener) {
        // Checks run in this order, and each throws NullPointerException, even for an empty key or
        // URL; emConfigService is not checked and goes to EventEmSdkManager as given.
        if (application == null) throw new NullPointerException("sdk-init-application = null");
        if (TextUtils.isEmpty(key)) throw new NullPointerException("sdk-init-key.isEmpty");
        if (TextUtils.isEmpty(baseUrl))
            throw new NullPointerException("sdk-init-baseUrl.isEmpty");
        if(listener == null) throw new NullPointerException("sdk-init-PlayInitListener.isEmpty");
        // The listener is stored before any manager starts, so a callback raised during
        // SdkManager.init can already reach it.
        SdkManager.getInstance().initListener = listener;
        this.application = application;
        // Key, server URL and context are all set before EventEmSdkManager.init and
        // SdkManager.init, which run last and may read them.
        SdkConfig.Params.apiKey = key;
        SdkManager.getInstance().setServerUrl(baseUrl);
        SdkManager.getInstance().attachContext(application);
        SdkManager.getInstance().attachApplication(application);
        EventEmSdkManager.getInstance().init(emConfigService);
        SdkManager.getInstance().init();
        // Set only after every step above has returned; if any step throws, the flag stays false
        // and checkInitCode and checkInit keep failing.
        initSuccess = true;
        FastLogger.logDebug("synchronous initialization succeeded,waiting for the init interface callback");
    }

    /**
     * 获取 Application
     * @return
     */
    public Context loadContext(){
        // Returns the Application given to init, or null if init has not run.
        return this.application;
    }

    /**
     * 退出 app
     */
    public void onQuitApp(){
        // Runs the full teardown first, then ends the process, so nothing after this call runs.
        onDestroy();
        System.exit(0);
    }

    /**
     * 退出所有activity
     */
    public void onQuitActivitys(){
        // Asks the activity tracker to finish every tracked activity, passing true.
        ActivityTracker.InstanceHolder.getInstance().finishAllActivities(true);
    }

    /**
     * 销毁操作
     */
    public void onDestroy(){
        // Stops the service, tears down SdkManager, then finishes all activities; before init,
        // loadContext() is null and is passed to stop as is.
        FastSdkService.stop(loadContext());
        SdkManager.getInstance().onDestroy();
        onQuitActivitys();
    }

    /**
     * 开启或关闭网络日志弹窗
     * @param debug
     * @param show
     */
    public void setShowHttpLogDialog(Application application, boolean debug,boolean show){
        // When debug is true, show decides whether the log dialog is shown or hidden; when debug
        // is false, show is ignored and the log manager is stopped.
        if(debug){
           HttpLogManager.showLogDialog(application, show);
       }else {
           //关闭
            ShowLogManager.getInstance().stop();
       }
    }

    /**
     * 设置网络日志弹窗的数据回调
     * @param callback
     */
    public void setShowHttpLogDialogDataListener(IShowLoadDataCallback callback){
        // Stored in a static field of HttpLogManager, so it applies to all log dialogs until
        // replaced.
        HttpLogManager.loadDataCallback = callback;
    }

    /**
     * 获取要请求的数据
     * @param path 请求url
     * @param postStr 请求参数
     * @return 接口内容
     */
    public String useInternalAPIRequest(JSONObject postStr, String path){
        // The path is set before the null check, but a null postStr returns null before any
        // request runs.
        HttpRequest request = new HttpRequest();
        request.path = path;
        if(postStr == null) return null;
        Iterator<String> keys = postStr.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each top-level key becomes one string parameter; optString turns non-string values
            // into text, so {"a":1} sends a=1 and a JSON null becomes "null".
            request.addParam(key, postStr.optString(key, ""));
        }
        // The response is read right after execute returns, so this method blocks its caller for
        // as long as execute takes; an unsuccessful request returns null, not the error body.
        request.execute();
        if (request.isSuccess()) {
            return request.response;
        }
        return null;
    }

    /**
     * 设置测试模式
     * @param testModel true = 测试模式
     */
    public void setAppTestModel(boolean testModel) {
        SdkManager.getInstance().testMode = testModel;
    }


    /**
     * 清除web缓存
     */
    public void clearCacheForWeb(){
        SdkManager.getInstance().clearCacheForWeb();
    }

    /**
     * 关注：是否开启web缓存
     */
    public void setLoadWebCacheModel(boolean enabled) {
        // Only sets a flag on SdkManager; whatever reads it decides when the change takes effect.
        SdkManager.getInstance().webCacheEnabled = enabled;
    }


    /**
     * 获取侦探实例对象
     * @return
     */
    public IEventEmSdkManager loadEmManager() {
        // Same singleton that init configured with emConfigService.
        return EventEmSdkManager.getInstance();
    }

    /**
     * 设置侦探回调
     * @param callback
     */
    public void setEmCallback(IEventEmSdkManagerCallback callback) {
        // Goes through loadEmManager, so the callback is set on the shared em manager instance.
        loadEmManager().setEventEmSdkManagerCallback(callback);
    }

    /**
     * 获取 app 的初始化数据
     * @return
     */
    public FastInitData loadInitData(){
        // May return null, and checkInit treats that as not initialized.
        return PreferenceManager.getInitData();
    }

    /**
     * 返回基础参数
     * @return
     */
    public JSONObject loadBasicParameter(Context context) {
        // Builds the JSON from the Application stored by init.
        return NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().buildJson(getInstance().loadContext());
    }

    /**
     * 对传入的字符串进行编码，失败时返回空数组
     * @return
     */
    public byte[] loadBasicParameterPass(String str) {
        // Starts as a zero-length array so any failure, including a null str that throws on
        // getBytes, returns an empty array instead of throwing.
        byte[] b = new byte[0];
        try {
            // The string is turned into UTF-8 bytes, packed by ByteUtils, then encoded by
            // EncodeUtils; the result is only what EncodeUtils returns.
            b = EncodeUtils.encode(ByteUtils.pack(str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * sdk app home sort
     *
     * @return home sort
     */
    public int loadHomeSort() {
        // Read straight from preferences, with no init or login check.
        return PreferenceManager.getFirstOks();
    }

    /**
     * sdk app 获取 wall fragment
     *
     * @return
     */
    public IWallFragment loadWallView(Context context){
        // Returns null when checkInit fails, so callers must null-check; the context argument is
        // not passed on.
        if (!checkInit()) return null;
        return WallManager.createWallFragment();
    }
    /**
     * sdk app offer
     *
     * @return
     */
    public SdkView loadOfferView(Activity context){
        if (!checkInit()) return null;
        // Same pattern for every view getter below: checkInit gate, then SdkManager.createView
        // with the host and a fixed type number; here the type is 0 for all three host overloads.
        return SdkManager.getInstance().createView(context,0);
    }

    /**
     * sdk app offer
     *
     * @return
     */
    public SdkView loadOfferView(Fragment context){
        if (!checkInit()) return null;
        // AndroidX Fragment host, same type number 0 as the Activity overload.
        return SdkManager.getInstance().createView(context,0);
    }

    /**
     * sdk app offer
     *
     * @return
     */
    public SdkView loadOfferView(android.app.Fragment context){
        if (!checkInit()) return null;
        // Platform android.app.Fragment host; SdkManager has a separate createView overload per
        // host type.
        return SdkManager.getInstance().createView(context,0);
    }

    /**
     * sdk app 获取 wall
     *
     * @return
     */
    public SdkView loadSdkWallView(Fragment context){
        if (!checkInit()) return null;
        // Wall getters use type number 1.
        return SdkManager.getInstance().createView(context,1);
    }


    /**
     * sdk app 获取 wall
     *
     * @return
     */
    public SdkView loadSdkWallView(Activity context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,1);
    }

    /**
     * sdk app Shop
     *
     * @return
     */
    public SdkView loadShopView(Activity context){
        if (!checkInit()) return null;
        // Shop getters use type number 2 for Activity and both Fragment kinds.
        return SdkManager.getInstance().createView(context,2);
    }

    /**
     * sdk app Shop
     *
     * @return
     */
    public SdkView loadShopView(Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,2);
    }

    /**
     * sdk app Shop
     *
     * @return
     */
    public SdkView loadShopView(android.app.Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,2);
    }


   /**
     * sdk app Share
     *
     * @return
     */
    public SdkView loadShareView(Activity context){
        if (!checkInit()) return null;
        // Share getters use type number 5.
        return SdkManager.getInstance().createView(context,5);
    }

    /**
     * sdk app Share
     *
     * @return
     */
    public SdkView loadShareView(Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,5);
    }

    /**
     * sdk app Share
     *
     * @return
     */
    public SdkView loadShareView(android.app.Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,5);
    }

   /**
     * sdk app 金币记录
     *
     * @return
     */
    public SdkView loadGoldCoinRecordView(Activity context){
        if (!checkInit()) return null;
        // Gold-coin record getters use type number 6.
        return SdkManager.getInstance().createView(context,6);
    }

    /**
     * sdk app 金币记录
     *
     * @return
     */
    public SdkView loadGoldCoinRecordView(Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,6);
    }

    /**
     * sdk app 金币记录
     *
     * @return
     */
    public SdkView loadGoldCoinRecordView(android.app.Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,6);
    }

    /**
     * sdk app Mine
     *
     * @return
     */
    public SdkView loadMineView(Activity context){
        if (!checkInit()) return null;
        // Mine getters use type number 4.
        return SdkManager.getInstance().createView(context,4);
    }

    /**
     * sdk app Mine
     *
     * @return
     */
    public SdkView loadMineView(Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,4);
    }

    /**
     * sdk app Mine
     *
     * @return
     */
    public SdkView loadMineView(android.app.Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,4);
    }

    /**
     * sdk app task
     *
     * @return
     */
    public SdkView loadTaskCenterView(Activity context){
        if (!checkInit()) return null;
        // Task-center getters use type number 3.
        return SdkManager.getInstance().createView(context,3);
    }

    /**
     * sdk app task
     *
     * @return
     */
    public SdkView loadTaskCenterView(Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,3);
    }

    /**
     * sdk app task
     *
     * @return
     */
    public SdkView loadTaskCenterView(android.app.Fragment context){
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(context,3);
    }

    /**
     * sdk app 用户登录视图
     */
    public void login(Context context,FastLoginListener listener) {
        // With no saved user, the login screen opens and the result comes later through
        // showLoginSuccess or showLoginError; with a saved user, onSuccess is called at once on
        // the caller's thread.
        FastLogger.logDebug("call the login function");
        if (PreferenceManager.getUserInfo() == null) {
            // Only a SoftReference is kept, so if the caller holds no strong reference the
            // listener may be collected and never told the result.
            loginListener = new SoftReference<>(listener);
            Intent loginIntent = new Intent(context, FastLoginActivity.class);
            // NEW_TASK is needed because context may be a non-Activity Context such as the
            // Application, and starting an activity from one requires this flag.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        } else {
            FastLogger.logDebug("logged in");
            listener.onSuccess();
            // After an immediate success, one of two events is sent, depending on whether
            // notifications are enabled for the app context.
            boolean notificationEnabled = LoginStateManager.LoginStateHolder.getInstance().isNotificationEnabled(getInstance().loadContext());
            if(notificationEnabled){
                EventManager.event(EventManager.af_start_act_end_notif_true);
            }else {
                EventManager.event(EventManager.af_start_act_end_notif_false);
            }
        }
    }

    /**
     * sdk app 用户登录（无视图）
     */
    public void loginNoView(Context context,FastLoginListener listener) {
        FastLogger.logDebug("call the login function");
        if (PreferenceManager.getUserInfo() == null) {
            loginListener = new SoftReference<>(listener);
            // Same flow as login, except the pending login is started by SdkManager's detection
            // step rather than by opening the login activity.
            SdkManager.getInstance().showDetection();
        } else {
            FastLogger.logDebug("logged in");
            // Already logged in: onSuccess runs synchronously, then the same notification-state
            // event as in login is sent.
            listener.onSuccess();
            boolean notificationEnabled = LoginStateManager.LoginStateHolder.getInstance().isNotificationEnabled(getInstance().loadContext());
            if(notificationEnabled){
                EventManager.event(EventManager.af_start_act_end_notif_true);
            }else {
                EventManager.event(EventManager.af_start_act_end_notif_false);
            }
        }
    }

    /**
     * sdk output show login error
     *
     * @param code
     * @param msg
     */
    public void showLoginError(int code, String msg){
        // Does nothing if no login is pending or the referenced listener is already gone;
        // otherwise it delivers the error once on SdkManager's handler and then clears the
        // reference.
        if(loginListener !=null && loginListener.get()!=null){
            SdkManager.getInstance().getHandler().post(new DbTask() {
                @Override
                public void runTask() {
                    loginListener.get().onError(code,msg);
                    loginListener.clear();
                }
            });
        }
    }

    /**
     * sdk output show login success
     */
    public void showLoginSuccess(){
        // The push manager is told about the login before the listener check, so it is told even
        // when no login listener is pending.
        PushManager.Holder.getInstance().onLoginSuccess();
        if(loginListener !=null && loginListener.get()!=null){
            // Success is delivered on SdkManager's handler; the reference is cleared right after,
            // so a second success call finds no listener.
            SdkManager.getInstance().getHandler().post(new DbTask() {
                @Override
                public void runTask() {
                    loginListener.get().onSuccess();
                    loginListener.clear();
                    boolean notificationEnabled = LoginStateManager.LoginStateHolder.getInstance().isNotificationEnabled(getInstance().loadContext());
                    if(notificationEnabled){
                        EventManager.event(EventManager.af_start_act_end_notif_true);
                    }else {
                        EventManager.event(EventManager.af_start_act_end_notif_false);
                    }
                }
            });
        }
    }

    /**
     * 处理推送启动的意图
     */
    public void handleFCMIntent(Activity activity) {
        // Passes the activity's current launch intent, so it must be called while that intent is
        // still the one that started the activity.
        PushManager.Holder.getInstance().handleIntent(activity, activity.getIntent());
    }

    /**
     * 设置推送监听
     */
    public void setPushListener(FastPushListener listener) {
        // Replaces any push listener set earlier.
        PushManager.Holder.getInstance().setPushListener(listener);
    }

    /**
     * 处理启动意图，结果通过 showResultStartIntent 回调
     */
    public void handleStartIntent(Activity activity, FastIntentListener listener) {
        // The listener is checked first, then the activity must be non-null and neither finishing
        // nor destroyed; both failures throw NullPointerException.
        if (listener == null) {
            throw new NullPointerException("PlaySdk-showGuidePages-listener cannot be delivered");
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new NullPointerException("PlaySdk-handleStartIntent-Activity cannot be delivered,may be empty or closed");
        }
        // Stored softly; showResultStartIntent later delivers to it once and clears it.
        mPlayIntentListenerReference = new SoftReference<>(listener);
        // GuidePageUtils gets the activity on every call, first or later.
        GuidePageUtils.handleStartIntent(activity);
        // 非首次调用且为任务根页面时交给 sdk 处理
        if (handStartIntent && activity.isTaskRoot() && checkInit()) {
            SdkManager.getInstance().handleStartIntent(application);
        }
        // Set after the check above, so the first call only records that it happened and never
        // reaches SdkManager.handleStartIntent.
        handStartIntent = true;
    }

    /**
     * 启动意图处理结果回调
     */
    public void showResultStartIntent(boolean result) {
        // The listener receives the GoogleError read from the app context at this moment, not the
        // boolean passed in.
        if (mPlayIntentListenerReference != null && mPlayIntentListenerReference.get() != null) {
            GoogleError error = DeviceIdUtil.loadGoogleError(getInstance().loadContext());
            SdkManager.getInstance().getHandler().post(new DbTask() {
                @Override
                public void runTask() {
                    // Runs on SdkManager's handler; the reference is cleared afterward, so each
                    // stored listener is called at most once.
                    mPlayIntentListenerReference.get().onResult(error);
                    mPlayIntentListenerReference.clear();
                }
            });
        }
    }

    /**
     * 显示指导页监听
     * @return
     */
    public void showGuidePages(Activity activity,FastGuideListener listener) {
        // Null listener is rejected before the shown-state check, so it throws even when the guide
        // pages were already shown.
        if(listener ==null){
            throw new NullPointerException("PlaySdk-showGuidePages-listener cannot be delivered");
        }
        // When the guide pages were already shown, onResult runs at once on the caller's thread.
        // activity is not checked on this path and may be null. Exceptions thrown by the listener are
        // caught and printed.
        if(PreferenceManager.isGuidePagesShown()){
          try {
              listener.onResult();
          }catch (Exception e){e.printStackTrace();}
        }else {
            if(activity ==null || activity.isFinishing() || activity.isDestroyed()){
                throw new NullPointerException("PlaySdk-showGuidePages-Activity cannot be delivered,may be empty or closed");
            }
            // Only the not-yet-shown path stores the listener; showGuidePagesResult delivers to it
            // later.
            mPlayGuideListenerReference = new SoftReference<>(listener);
            GuidePageUtils.showGuidePages(activity);
        }
    }

    /**
     * 显示指导页回调
     */
    public void showGuidePagesResult(){
        // The shown flag is saved before the callback, so any later showGuidePages call takes the
        // immediate path even if this callback never runs.
        try {
            PreferenceManager.setGuidePagesShown();
            SdkManager.getInstance().getHandler().post(new DbTask() {
                @Override
                public void runTask() {
                    // The reference is checked when the task runs rather than when it is posted,
                    // and it is not cleared, so repeated calls notify the same listener again.
                    if(mPlayGuideListenerReference!=null && mPlayGuideListenerReference.get()!=null){
                        mPlayGuideListenerReference.get().onResult();
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * 切换语言
     */
    public void notifySdkLocaleLanguage(Locale locale) {
        // Ignored before init; no login is needed.
        if(checkInitCode()){
            LanguageManager.applyLocale(locale);
        }
    }

    /**
     * 向 sdk 发送消息
     *
     * @param message
     */
    public void notifySdkMessage(String message) {
        // Ignored before init; the message is passed to SdkManager unchanged.
        if(checkInitCode()){
            SdkManager.getInstance().notifySdkMessage(message);
        }
    }

    /**
     * sdk debug log
     *
     * @return debug 日志节点
     */
    public List<FastNode> loadAppDebugLog(int size) {
        // size is passed straight to DebugNodeProvider, with no init check.
        return DebugNodeProvider.getDebugNodes(size);
    }

    /**
     * sdk debug log - 保存到文件
     */
    public void loadAppDebugLogSaveFile() {
        // Starts the save-file activity from the Application stored by init.
        FastSaveFileActivity.start(getInstance().loadContext());
    }

    /**
     * sdk debug log - share text
     *
     */
    public void shareAppDebugLog() {
        SdkManager.getInstance().shareAppDebugLog();
    }

    /**
     * 检测sdk是否初始化成功且用户已登录
     * @return
     */
    public boolean checkInit(){
        // Three checks in order: stored init data, the synchronous init flag, then a saved user;
        // the first to fail logs its own message and returns false.
        FastInitData mPlayInitData = loadInitData();
        if(mPlayInitData==null){
            FastLogger.logErrorMessage("Not initialized successfully, the information is empty");
            return false;
        }
        if(!checkInitCode()){
            FastLogger.logErrorMessage("Not initialized successfully, did you call the init function");
            return false;
        }
        if(PreferenceManager.getUserInfo()==null){
            FastLogger.logErrorMessage("You are not logged in, please call the sdk login function");
            return false;
        }
        return true;
    }

    /**
     * @param noRepeat 是否只触发一次相同的事件
     * 调用该方法的条件：
     * 1.需要调用sdk初始化函数
     */
    public void eventService(String eventName, boolean noRepeat) {
        // Before init the event is dropped silently.
        if(!checkInitCode()){
            return;
        }
        if (noRepeat) {
            // With noRepeat, the event name doubles as a saved per-user flag: the first call for
            // "x" sends it and sets the flag, later calls for "x" send nothing.
            if (!PreferenceManager.hasUserFlag(eventName)) {
                EventManager.eventHttp(eventName);
                PreferenceManager.setUserFlag(eventName, true);
            }
        } else {
            EventManager.eventHttp(eventName);
        }
    }

    /**
     * 发送事件
     *
     * @param eventName 事件名  @param value
     */
    public void event(String eventName, Map<String,String> value) {
        // No init check here; the event goes straight to EventManager.
        EventManager.event(eventName,value);
    }

    /**
     * 设置退出登录监听
     * @param logOutListener
     */
    public void setLogoutListener(FastLogOutListener logOutListener){
        // Stored only; other code reads it through loadLogOutListener.
        this.logOutListener = logOutListener;
    }

    /**
     * 获取退出登录监听
     */
    public FastLogOutListener loadLogOutListener() {
        return logOutListener;
    }

    /**
     * 内置网页，地址拼接在初始化数据的 base 之后
     *
     * @param webUrl href 链接
     */
    public boolean loadWebForUrl(final String webUrl){
        // An empty or null URL returns false and opens nothing.
        if(TextUtils.isEmpty(webUrl)){ return false; }
        FastInitData initData = loadInitData();
        // If init data or its pubApp is null, webUrl is used as is; otherwise initData.base is put
        // in front, so base B and "terms" open B followed by "terms".
        FastTermsActivity.start(getInstance().loadContext(), new StringBuilder() .append((initData == null || initData.pubApp == null) ? "" : initData.base).append(webUrl).toString(), false,false, true);
        return true;
    }

    /**
     * 内置网页，使用绝对地址
     *
     * @param webUrl href 链接
     */
    public boolean loadWebForUrlAbsolute(final String webUrl){
        if(TextUtils.isEmpty(webUrl)){ return false; }
        // Opens webUrl unchanged, without prefixing the init base.
        FastTermsActivity.start(getInstance().loadContext(), webUrl, false,false, true);
        return true;
    }

    /**
     * 检测app是否更新
     * @param showUi
     * @param autoShowUi
     * @param autoShowUiUrl
     */
    public void detectUpDataApp(final boolean showUi, boolean autoShowUi, String autoShowUiUrl){
        // UpdateManager takes the URL before the autoShowUi flag, so the last two arguments are
        // swapped on the way through.
        UpdateManager.detectUpdate(showUi,autoShowUiUrl,autoShowUi);
    }

    /**
     * 用户退出登录 主要清除缓存
     */
    public void logOutUser(){
        // Delegates the cleanup of the logged-in state to SdkManager.
        SdkManager.getInstance().logOutUser();
    }

    public void openOksMet() {
        // Opens whatever intent WallIntentHolder currently holds.
        WallIntentHolder.open();
    }

    /**
     * 用于 H5 跟 Android 交互用的缓存
     * @param key
     * @param value
     */
    public void saveStringForH5Sp(String key, String value){
        // Stored in PrefStore, so values last across restarts and are read back with
        // loadStringForH5Sp.
        PrefStore.putString(key,value);
    }

    public String loadStringForH5Sp(String key){
        // Reads the same PrefStore entry that saveStringForH5Sp writes.
        return  PrefStore.getString(key);
    }

    /**
     * 设置小说域名
     * @param domainName
     */
    public void setNovelDomainName(String domainName) {
        // Kept in a static SdkConfig field, shared by all SDK code that reads it.
        SdkConfig.Params.novelDomainName = domainName;
    }

    /**
     * 设置 IP 检测弹窗数据
     */
    public void setIpCheckDialogData(int type, String title, String message, int mode) {
        // All four values go into static SdkConfig fields together; the message is stored last,
        // after the mode, unlike the parameter order.
        SdkConfig.Params.ipCheckDialogType = type;
        SdkConfig.Params.ipCheckDialogTitle = title;
        SdkConfig.Params.ipCheckDialogMode = mode;
        SdkConfig.Params.ipCheckDialogMessage = message;
    }


    /**
     * 关注：设置是否显示停止按钮
     */
    public void setReceptionShowStopBtn(boolean show){
        // Only sets a flag on SdkManager.
        SdkManager.getInstance().showStopButton = show;
    }


    /**
     * 检测谷歌服务
     *
     * @param activity
     * @param listener listener
     */
    public void checkingGoogleService(Activity activity, FastGoogleServiceCallback listener) {
        // Passes the activity and listener straight to DeviceIdUtil.
        DeviceIdUtil.checkGoogleService(activity, listener);
    }


    /**
     * A cached non-empty id is returned at once on the caller's thread, and a null listener is
     * ignored on that path.
     */
    public void loadGoogleAdId(FastGoogleAdIdListener listener) {
        //获取缓存的广告id
        String id = DeviceIdUtil.getCachedAdId();
        if(!TextUtils.isEmpty(id)){
            if(listener !=null){ listener.onSuccess(id); }
            return; }
        // Otherwise the listener is stored softly and the id is fetched on NetworkSpeedMonitor's
        // executor.
        mGoogleAdIdListener = new SoftReference<>(listener);
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new DbTask(){
            @Override
            public void runTask() {
                String gid = DeviceIdUtil.fetchAdId(getInstance().loadContext());
                // The result is handed back through SdkManager's handler, and the listener is read
                // from the field only at that point.
                SdkManager.getInstance().getHandler().post(new DbTask() {
                    @Override
                    public void runTask() {
                        if(mGoogleAdIdListener !=null){
                            FastGoogleAdIdListener listener = mGoogleAdIdListener.get();
                            if(listener!=null){
                                String adid = gid;
                                // A failed fetch that yields null is reported as an empty string
                                // through onSuccess, never through an error callback.
                                if(adid == null){adid = "";}
                                listener.onSuccess(adid);
                            }
                            mGoogleAdIdListener.clear();
                        }
                    }
                });
            }
        });
    }

    /**
     * 关注：设置事件名称回调
     * @param adjustEventNameListener
     */
    public volatile FastAdjustEventNameListener kashgoAdjustEventNameListener;
    /**
     * Stored in a public volatile field that other SDK code can read directly.
     */
    public void setAdjustEventNameCall(FastAdjustEventNameListener adjustEventNameListener) {
        this.kashgoAdjustEventNameListener = adjustEventNameListener;
    }

    /**
     * 如果需要使用SDK的部分功能或者fragment
     * 那么这里需要关联一下回调
     * @param listener
     */
    public void setIndependenceListener(FastInDependenceListener listener) { SdkManager.getInstance().setIndependenceListener(listener); }

    /**
     * 注册回调监听
     * @param callback
     */
    public volatile AppsFlyerConversionListener mAppsFlyerConversionListener;
    /**
     * Stored only; the public field is read by whatever SDK code handles conversion data.
     */
    public void setAfCallback(AppsFlyerConversionListener callback) {
        this.mAppsFlyerConversionListener = callback;
    }

    /**
     * 关注：注册回调监听
     * @param listener
     */
    public volatile FastCallLinkAdjListener mKashgoCallLinkAdjListener;
    /**
     * The listener is stored before the attribution manager starts, so callbacks during its init
     * can find it.
     */
    public void initAdj(Application application,String key,boolean test,FastCallLinkAdjListener listener) {
        this.mKashgoCallLinkAdjListener = listener;
        AttributionManager.getInstance().init(application,key,test);
    }


    /**
     * 加载afLinks
     */
    public void loadAfLinks(
            Map<String,String> params,
            SdkCallbackApi.ResultCallback callback){
        // When no user is saved, empty strings are sent for the user id and name.
        FastSdkUserInfoData userInfo = PreferenceManager.getUserInfo();
        String userKey = "";//当前用户id
        String userName = "";//当前用户名称
        if(userInfo!=null){
            userKey = userInfo.getUid();
            userName = userInfo.getName();
        }
        Context app = getInstance().loadContext();
        // Uses the Application stored by init, whatever context the caller has.
        AttributionManager.getInstance().loadAfLinks(app,userKey,userName,params,callback);
    }

    /**
     * 关注：获取用户信息
     */
    public FastSdkUserInfoData loadUserInfo(Context app){
        // Same gate as the views: null unless checkInit passes, and the context argument is not
        // used.
        if(!checkInit()) return null;
        return PreferenceManager.getUserInfo();
    }

    /**
     * 关注：获取用户信息
     */
    public void loadUserInfo(FastUserInfoListener listener){
        // Replaces any listener set on SdkManager with a wrapper that posts each result to
        // SdkManager's handler before calling the caller's listener.
        SdkManager.getInstance().setUserInfoListener(new FastUserInfoListener() {
            @Override
            public void onError(int code, String msg) {
                SdkManager.getInstance().getHandler().post(new DbTask() {
                    @Override
                    public void runTask() {
                        listener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(FastSdkUserInfoData data) {
                SdkManager.getInstance().getHandler().post(new DbTask() {
                    @Override
                    public void runTask() {
                        listener.onSuccess(data);
                    }
                });
            }
        });
    }

    /**
     * 关注：设置语言回调
     */
    public void setLanguageCallback(FastCallLanguageCodeListener listener){
        // Kept on SdkManager and replaces any earlier language listener.
        SdkManager.getInstance().languageCodeListener = listener;
    }

    /**
     * 关注：是否打印debug日志
     */
    public void setLogDebug(boolean debug){
        // Only sets a flag on SdkManager.
        SdkManager.getInstance().debugLogEnabled = debug;
    }

    /**
     * 关注：设置sdk重启的监听
     */
    public void setRestartAppCallback(FastRestartAppListener listener){
        // Kept on SdkManager and replaces any earlier restart listener.
        SdkManager.getInstance().restartAppListener = listener;
    }

    /**
     * 通知权限检测
     */
    public void showNotificationDetection(Context context, FastNotificationCallback callback) {
        // Delegates both the permission check and the callback to SdkManager.
        SdkManager.getInstance().showNotificationDetection(context, callback);
    }

    /**
     * 关注：获取当前进程名
     */
    public String loadAppProcessName(Context app){
        // Looks up the name by this process's own pid; the context argument is not used.
        return AppUtils.getProcessName(android.os.Process.myPid());
    }

    /**
     * 关注：设置界面拦截器
     * @param interceptor
     */
    public void setUIViewInterceptor(FastUIViewInterceptor interceptor){
        // Stored only; SDK screens read it back through loadUIViewInterceptor.
        this.uiViewInterceptor = interceptor;
    }

    /**
     * 获取界面拦截器
     * @return
     */
    public FastUIViewInterceptor loadUIViewInterceptor(){
        // Null until setUIViewInterceptor is called.
        return uiViewInterceptor;
    }

    /**
     * 获取sdk版本
     * @return
     */
    public String loadSdkVersionName(){
        // A fixed literal string, not read from build config.
        return "2.0.6";
    }

    /**
     * 获取sdk版本
     * @return
     */
    public String loadSdkVersionCode(){
        // A fixed literal string, not read from build config.
        return "116";
    }

    /**
     * 关注：加载当前速度
     * @return
     */
    public String loadMonitorNetworkSpeedChanges() {
        // Returns an empty string before init; otherwise the monitor's value is turned into text
        // with StringBuilder.
        if (!checkInitCode()) return "";
        return new StringBuilder().append(NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getNetworkSpeed()).toString();
    }

    /**
     * 关注：加载实时网速
     * @return
     */
    public String loadRealTimeInternetSpeed() {
        if (!checkInitCode()) return "";
        // Same pattern as loadMonitorNetworkSpeedChanges, reading the real-time value instead.
        return new StringBuilder().append(NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().loadRealTimeInternetSpeed()).toString();
    }

    public void playTapjoyVideo(FastVideoPlayListener listener) {
        // Delegates to the video manager singleton with no init or login check.
        TapjoyManager.Holder.getInstance().playVideo(listener);
    }

    public void initTapjoyVideo(Activity activity,FastVideoInitListener listener){
        // Passes the activity and init listener to the same video manager singleton.
        TapjoyManager.Holder.getInstance().initVideo(activity,listener);
    }

    public boolean isTapjoyPlayReady() {
        // Returns whatever readiness state the video manager holds.
        return TapjoyManager.Holder.getInstance().isPlayReady();
    }

}
