/*
 * Foreground service that carries the SDK's background work. Static helpers build intents whose
 * action is one of the short code strings below, then start the service. handleAction sends each
 * code to the time tracker, the full-screen window manager or the polling loop. onCreate builds
 * the tracker and registers for activity callbacks before any command arrives, and onDestroy
 * undoes both and cancels the loop.
 */
package com.callevex.fast.sdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.LoginStateManager;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SafeFutureTask;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.UserInfoSyncManager;
import com.callevex.fast.sdk.manager.event.EventManager;
import com.callevex.fast.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.fast.sdk.time.TimeModuleImpl;
import com.callevex.fast.sdk.time.OfferTimeManager;
import com.callevex.fast.sdk.time.utils.StatisticsHelper;
import com.callevex.fast.sdk.utils.DeviceIdUtil;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.FastLogger;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FastSdkService extends Service implements ActivityTracker.IActivityCallbacks {
    public final static String TID_KEY = "tid_key";
    public final static String AVATAR_KEY = "avatar_key";
    public final static String PACKAGE_NAME_KEY = "packageName_key";
    public final static String OFFER_ID_KEY = "offerId_key";
    public final static String DAYS_KEY = "days_key";
    public final static String FIRST_TIME_KEY = "firstTime_key";
    public final static String TASK_CACHE_KEY = "key_task_cache";
    /**
     * Action codes are compared as plain strings in handleAction. The show code "1" also serves as
     * an extra key there, and the update code "5" is the key under which stopSystemTime stores its
     * info.
     */
    public final static String ACTION_START_POLLING = "-1";
    public final static String ACTION_HIDE_PAGE = "0";
    public final static String ACTION_SHOW_PAGE = "1";//显示全局框
    public final static String ACTION_ADD_TASK = "4";//添加任务
    public final static String ACTION_UPDATE_TASK = "5";//更新任务
    public final static String ACTION_LOAD_STATISTICS = "6";
    public final static String ACTION_LOAD_FULL_WINDOW = "8";
    public final static int NOTIFICATION_ID = 1;
    /**
     * Volatile, so the isDone check in startPolling sees a task written on another thread. It is
     * null before the first poll and again after onDestroy.
     */
    public volatile SafeFutureTask<String> pollTask;
    public TimeModuleImpl timeTracker;
    /**
     * Wall-clock milliseconds stamped by onStart and passed to the time tracker by onBackground.
     */
    public long startTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public FastSdkService() {
        // Left null until onCreate. The system runs onCreate before any onStartCommand, so
        // handleAction can rely on the field.
        timeTracker = null;
    }

    public static final void startServiceCompat(@NonNull Context context, @NonNull Intent intent) {
        // On API 26 and above the start goes through startForegroundService. Older releases use
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Sends a code that handleAction passes straight to the tracker's onMessage. loadStatistics
     * below works the same way with its own code.
     */
    public static final void loadFullWindow(Context context) {
        Intent intent = new Intent(context, FastSdkService.class);
        intent.setAction(ACTION_LOAD_FULL_WINDOW);
        startServiceCompat(context,intent);
    }

    public static final void loadStatistics(Context context) {
        Intent intent = new Intent(context, FastSdkService.class);
        intent.setAction(ACTION_LOAD_STATISTICS);
        startServiceCompat(context,intent);
    }

    /**
     * The info string travels under the update code itself as its extra key, and the task id under
     * TID_KEY. handleAction passes the whole intent to timeTracker.onAction.
     */
    public static final void stopSystemTime(Context context, String info, String offerTaskId) {
        Intent intent = new Intent(context, FastSdkService.class);
        intent.setAction(ACTION_UPDATE_TASK);
        intent.putExtra(ACTION_UPDATE_TASK, info);
        intent.putExtra(TID_KEY, offerTaskId);
        startServiceCompat(context,intent);
    }

    /**
     * The days list is turned into JSON by FastJsonUtils because it travels as a string extra, and
     * needLsZero goes under TASK_CACHE_KEY. When the intent arrives, the tracker reads it and
     * polling starts.
     */
    public static final void startSystemTime(Context context, String offerId, String tid, String taskInfo, String pkgName, ArrayList<FastTimeData.TimeDays> days, long firstTime,boolean needLsZero) {
        Intent intent = new Intent(context, FastSdkService.class);
        intent.setAction(ACTION_ADD_TASK);
        intent.putExtra(OFFER_ID_KEY, offerId);
        intent.putExtra(TID_KEY, tid);
        intent.putExtra(PACKAGE_NAME_KEY, pkgName);
        intent.putExtra(DAYS_KEY, FastJsonUtils.toTimeDaysJson(days));
        intent.putExtra(AVATAR_KEY, taskInfo);
        intent.putExtra(FIRST_TIME_KEY, firstTime);
        intent.putExtra(TASK_CACHE_KEY,needLsZero);
        startServiceCompat(context,intent);
    }

    /**
     * Adds no extras, so handleAction gives the window manager null for both strings.
     */
    public static final void openStartFull(Context context) {
        Intent intent = new Intent(context, FastSdkService.class);
        intent.setAction(ACTION_SHOW_PAGE);
        startServiceCompat(context,intent);
    }

    /**
     * stopService ends the service however many commands it has taken, and the system then calls
     * onDestroy.
     */
    public static final void stop(Context context) {
        Intent intent = new Intent(context, FastSdkService.class);
        context.stopService(intent);
    }

    //显示全局
    public static final void showMoneyWindow(final Context context, final String info, final String tid) {
        // Posted to the SDK handler, so the window is shown on that handler's thread, with the
        // application context rather than the caller's.
        SdkManager.getInstance().getHandler().post(new DbTask() {
            @Override
            public void runTask() {
                FullWindowManager.Holder.getInstance().show(context.getApplicationContext(), info, tid);
            }
        });
    }

    //隐藏页面
    public static final void hideFullWindow(final Context context) {
        // Posted to the same handler as the show call, so a hide posted afterwards runs after it.
        SdkManager.getInstance().getHandler().post(new DbTask() {
            @Override
            public void runTask() {
                FullWindowManager.Holder.getInstance().hide(context.getApplicationContext());
            }
        });
    }

    //轮询
    public final void startPolling(){
        // Only one loop runs at a time. A live task makes this call do nothing, while a finished
        // or cancelled one is replaced.
        if (pollTask != null && !pollTask.isDone()) {
            return;
        }
        pollTask = new SafeFutureTask<>(new Callable<String>() {
            @Override
            public String call() throws InterruptedException {
                // The loop ends only by interruption, as cancel(true) in onDestroy causes, which
                // makes sleep throw InterruptedException. Each pass sleeps 10000 ms here and also
                // passes 10000 ms to waitMillis.
                while (true) {
                    Thread.sleep(10000L);
                    String uid = PreferenceManager.getUid();
                    // With no saved uid, the pass is skipped and the loop sleeps again.
                    if (TextUtils.isEmpty(uid)) {
                        continue;
                    }
                    boolean available = OfferTimeManager.Holder.getInstance().findByUser(FastSDk.getInstance().loadContext(), uid) != null;
                    // The missing-usage-access event is logged only for a uid that has an offer
                    // time record.
                    if (available && !StatisticsHelper.hasUsageAccess(getApplicationContext())) {
                        EventManager.event(EventManager.af_no_statistics_competence);
                    }
                    OfferTimeManager.Holder.getInstance().checkTasks(FastSDk.getInstance().loadContext(), uid, -1L);
                    DeviceIdUtil.waitMillis(10000L);
                    UserInfoSyncManager.throttledSync(10000L, FastSDk.getInstance().loadContext());
                }
            }
        });
        // The task runs on the shared executor, so this method returns at once.
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(pollTask);

        // Reached only when a new task was started. On API levels above Q, a locked user profile
        // is logged as an event. Any failure, such as a null UserManager, is printed and ignored.
        try {
            UserManager manager = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !manager.isUserUnlocked()) {
                EventManager.event(EventManager.af_no_userunlocked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleAction(Intent intent) {
        // The action must not be null, because a switch on a null String throws
        // NullPointerException. Codes not listed here match no case and do nothing.
        String action = intent.getAction();
        switch (action) {
            case ACTION_START_POLLING:{
                startPolling();
                break;
            }
            case ACTION_LOAD_STATISTICS: {
                timeTracker.onMessage(getApplicationContext(),ACTION_LOAD_STATISTICS);
                break;
            }
            case ACTION_LOAD_FULL_WINDOW: {
                timeTracker.onMessage(getApplicationContext(),ACTION_LOAD_FULL_WINDOW);
                break;
            }
            case ACTION_SHOW_PAGE: {//显示全局
                String tid = intent.getStringExtra(ACTION_SHOW_PAGE);
                String taskInfo = intent.getStringExtra(AVATAR_KEY);
                FullWindowManager.Holder.getInstance().show(getApplicationContext(), tid, taskInfo);
                break;
            }
            case ACTION_ADD_TASK: {//添加任务
                // The tracker takes the task first, then startPolling either starts the loop or
                // leaves the running one alone.
                timeTracker.onReceive(intent,getApplicationContext());
                startPolling();
                break;
            }
            case ACTION_UPDATE_TASK: {//更新任务
                timeTracker.onAction(intent,getApplicationContext());
                break;
            }
            case ACTION_HIDE_PAGE: {
                FullWindowManager.Holder.getInstance().hide(getApplicationContext());
                break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service goes to the foreground here and again in onStartCommand, so the notification
        // is shown from creation on.
        Notification notification = LoginStateManager.LoginStateHolder.getInstance().createNotification(getApplicationContext());
        startForeground(NOTIFICATION_ID, notification);
        FastLogger.logVerbose("TimeService-onCreate");
        timeTracker = new TimeModuleImpl();
        timeTracker.onPause(getApplicationContext());
        // Registering makes onStart and onBackground get called. onDestroy removes this same
        // instance.
        ActivityTracker.InstanceHolder.getInstance().addListener(FastSdkService.this);
    }

    @Override
    public void onDestroy() {
        FastLogger.logVerbose("TimeService-onDestroy");
        // Passing true also removes the notification.
        stopForeground(true);
        timeTracker.onDestroy(getApplicationContext());
        ActivityTracker.InstanceHolder.getInstance().removeListener(FastSdkService.this);
        try {
            // cancel(true) interrupts the polling thread. Setting the field to null afterwards
            // lets a later startPolling build a new task.
            if (pollTask != null) {
                pollTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pollTask = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 26, a start through startForegroundService needs a prompt startForeground call,
        // so it is made on every command, not only the first.
        Notification notification = LoginStateManager.LoginStateHolder.getInstance().createNotification(FastSDk.getInstance().loadContext());
        startForeground(NOTIFICATION_ID, notification);
        // A null intent, which the system passes when it restarts the service with no pending
        // start, stops the service instead of being dispatched.
        if (intent == null) {
            stopSelf();
        } else {
            handleAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart() {
        // onBackground later passes this stamp to onTick.
        startTime = System.currentTimeMillis();
        // The task check runs on the executor, away from the calling thread, and is skipped while no
        // uid is saved.
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String uid = PreferenceManager.getUid();
                    if(!TextUtils.isEmpty(uid)){
                        OfferTimeManager.Holder.getInstance().checkTasks(FastSDk.getInstance().loadContext(), uid, -1L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Called right after the check is queued, so it does not wait for that check to finish.
        LoginStateManager.LoginStateHolder.getInstance().start(getApplicationContext());
    }

    @Override
    public void onBackground() {
       // Uses the latest onStart stamp, which is still zero if onStart has never run.
       timeTracker.onTick(startTime);
    }
}
