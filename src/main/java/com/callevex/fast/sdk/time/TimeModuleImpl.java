/*
 * Runs the time-tracking side of the SDK. onPause sets running, registers receivers and installs
 * the open-report listener and the time-report callback, then calls onInit, whose loop uploads the
 * attribution puid once. onReceive turns an intent into a stored task and preloads its icon, and
 * onAction reports a task. onTick polls whether the user has opened the offer app, and onMessage
 * waits for a permission before closing the helper activity. All background work runs on the
 * NetworkSpeedMonitor executor, and the loops end when onDestroy clears running; onDestroy also
 * cancels the HTTP responses still held in requests.
 */
package com.callevex.fast.sdk.time;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.callevex.fast.sdk.FastSDk;
import com.callevex.fast.sdk.activity.FastEmptyActivity;
import com.callevex.fast.sdk.entity.FastBaseReceiveAwardTimeData;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.http.HttpCallback;
import com.callevex.fast.sdk.http.HttpRequest;
import com.callevex.fast.sdk.http.HttpResponse;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.AttributionManager;
import com.callevex.fast.sdk.manager.DataManager;
import com.callevex.fast.sdk.manager.DbTask;
import com.callevex.fast.sdk.manager.NetworkSpeedMonitor;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.manager.SafeFutureTask;
import com.callevex.fast.sdk.manager.SdkManager;
import com.callevex.fast.sdk.manager.event.EventManager;
import com.callevex.fast.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.fast.sdk.manager.img.ImageLoader;
import com.callevex.fast.sdk.receiver.LifecycleReceiver;
import com.callevex.fast.sdk.receiver.ReceiverRegistry;
import com.callevex.fast.sdk.service.FastSdkService;
import com.callevex.fast.sdk.time.utils.StatisticsHelper;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.FastLogger;
import com.callevex.fast.sdk.utils.ScreenUtils;
import com.callevex.fast.sdk.utils.dao.AppListDao;
import com.callevex.fast.sdk.utils.dao.FastTimeDao;

import common.KeyBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;

public class TimeModuleImpl implements TimeModule {

    @Override
    public void onInit() {
        // Only one puid loop runs at a time. A call while the earlier task is pending does
        // nothing, whereas onTick and onMessage cancel and replace their earlier task.
        FutureTask task = puidTask;
        if (task != null && !task.isDone()) {
            return;
        }
        // Each pass sleeps 5 seconds first. continue retries; any path that reaches a break ends
        // the task for good.
        puidTask = new SafeFutureTask<>(new Callable<Object>() {

            @Override
            public Object call() {

                while (running) {

                    try {

                        Thread.sleep(5 * 1000);

                        FastSdkUserInfoData user = PreferenceManager.getUserInfo();

                        // No stored user yet: retry after the next sleep.
                        if (user == null) {

                            continue;
                        }

                        // Only a user without a puid needs an upload. A user that already has one
                        // falls through to the outer break, and the task ends.
                        if (TextUtils.isEmpty(user.getPuid())) {

                            String puid = AttributionManager.getInstance().getPuid();

                            // Attribution has not produced a puid yet, so wait and retry.
                            if (TextUtils.isEmpty(puid)) {

                                continue;
                            }

                            HttpRequest request = new HttpRequest();
                            request.url = SdkManager.getInstance().getServerUrl() + "gx/upu/v1";
                            // Blocking call on this worker thread; the loop waits for the server's
                            // answer.
                            HttpResponse response = request.addParam("puid", puid).execute();

                            // The puid goes into user info, and the attribution copy is cleared,
                            // only after the server accepts it. A failed upload leaves both
                            // unchanged and retries 5 seconds later.
                            if (response.isSuccess()) {

                                user.setPuid(puid);
                                PreferenceManager.saveUserInfoChecked(user);
                                //保存成功，清理puid
                                AttributionManager.getInstance().setPuid("");
                            } else {

                                continue;
                            }

                            break;
                        }

                    } catch (Exception e) {
                        // Any failure, including an interrupted sleep, leads to another try while
                        // running stays true.
                        e.printStackTrace();
                        continue;
                    }

                    break;
                }

                return null;
            }
        });
        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(puidTask);
    }

    @Override
    public void onTick(long time) {

        // Each tick replaces the earlier poll. cancel(true) interrupts the old one, so at most one
        // open-app watcher is active.
        FutureTask task = openAppTask;

        if (task != null && !task.isDone()) {
            openAppTask.cancel(true);
        }

        openAppTask = new SafeFutureTask<>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {

                String userId = PreferenceManager.getUid();

                // Without a stored uid there is nothing to watch.
                if (TextUtils.isEmpty(userId)) {
                    return null;
                }

                FastTimeData data = OfferTimeManager.Holder.getInstance().findByUser(FastSDk.getInstance().loadContext(), userId);

                String packageNames = data != null ? data.getPackageNames() : null;

                // A task with no package names has no app to watch for, as does a missing task.
                if (TextUtils.isEmpty(packageNames)) {
                    return null;
                }
                long outTime = System.currentTimeMillis();
                long start = time;

                // Ticks older than one hour are replaced by now. Example: a time 90 minutes old
                // gives start = now, while a time 30 minutes old is kept as the window start.
                if (time < (outTime - 1000 * 60 * 60)) {

                    start = outTime;
                }


                // Re-checks the window from start to now every 3 seconds. It stops when the app is
                // seen or running is cleared. A cancel interrupts the sleep, which throws and ends
                // the task.
                while(running) {

                    long currentTime = System.currentTimeMillis();
                    boolean isOpenOfferApp = OfferTimeManager.Holder.getInstance().isPlaying(FastSDk.getInstance().loadContext(), start, currentTime, userId);

                    if (isOpenOfferApp) {

                        // The app was seen: log the event, hide the full window and stop polling.
                        EventManager.event(EventManager.af_open_offer_app);
                        //关闭窗口
                        FastSdkService.hideFullWindow(FastSDk.getInstance().loadContext());
                        break;
                    }

                    Thread.sleep(3000);
                }

                return null;
            }
        });

        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(openAppTask);
    }

    /**
     * Current open-app poll started by onTick; each tick replaces it.
     */
    public SafeFutureTask<Object> openAppTask = null;
    /**
     * Current permission wait started by onMessage; each message replaces it.
     */
    public SafeFutureTask<Object> waitTask = null;
    public Runnable stopCallback = null;

    @Override
    public void onMessage(final Context context, final String message) {

        // With a null context nothing starts, and any earlier wait keeps running.
        if (context == null) {

            return;
        }

        final FutureTask task = waitTask;

        // A new message cancels the wait still pending from the previous one.
        if (task != null && !task.isDone()) {
            waitTask.cancel(true);
        }

        waitTask = new SafeFutureTask<>(new DbTask() {

            @Override
            public void runTask() throws InterruptedException {

                int waits = 0;

                // Polls at most 50 times, 500 ms apart, so a wait gives up after about 25 seconds.
                while (running && waits < 50) {

                    // Message "8" waits until FullWindowManager allows the window, and message "6"
                    // waits for usage access. Any other message simply runs out all 50 waits.
                    if (TextUtils.equals("8", message)) {

                        if (FullWindowManager.canShowWindow(FastSDk.getInstance().loadContext())) {

                            break;
                        }

                    } else if (TextUtils.equals("6", message)) {

                        if (StatisticsHelper.hasUsageAccess(context)) {

                            break;
                        }
                    }

                    Thread.sleep(500);
                    waits++;
                }

                // Runs after readiness, a timeout or running = false. A cancel interrupts the
                // sleep and makes runTask throw, which skips this finish.
                ActivityTracker.InstanceHolder.getInstance().finish(FastEmptyActivity.getTag());
            }
        }, "");

        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(waitTask);
    }

    /*
     * ################################################ 挂时间上报逻辑
     * ################################################
     */
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onResume(Context context) {

    }

    /**
     * Starts the module; onDestroy undoes the registrations made here.
     */
    @Override
    public void onPause(Context context) {

        // Set before anything starts, so the loops started from here and from onInit run;
        // onDestroy clears it.
        running = true;
        //注册生命周期
        LifecycleReceiver.register(context);
        // Overwrites any earlier static callback. From then on, each lifecycle state change clears
        // the SDK's user-info listener.
        LifecycleReceiver.stateCallback = new LifecycleReceiver.StateCallback() {

            @Override
            public void onStateChanged() {
                SdkManager.getInstance().setUserInfoListener(null);
            }
        };

        ReceiverRegistry.register(context);

        OfferTimeManager.Holder.getInstance().setReportListener(new OfferTimeService.ReportListener() {

            @Override
            public void onReport(String offerId, String userId, String tid, String packageName) {

                // send is asynchronous. The returned response is kept only so that onDestroy can
                // cancel it.
                HttpRequest request = new HttpRequest();
                request.url = KeyBuilder.buildUrl(new StringBuilder(), "ev/open/v1");

                HttpResponse response = request.addParam("offId", offerId).addParam("packageName", packageName)
                        .addParam("appInsSource", AppListDao.getInstallSource(FastSDk.getInstance().loadContext(), packageName)).send(new HttpCallback() {

                            @Override
                            public void onSuccess(String body) {

                                FastLogger.logVerbose("上报打开app成功");

                                // Looks the task up again by user, offer and tid instead of
                                // holding it. If found, the task is marked as reported and saved,
                                // so the flag persists.
                                FastTimeData timeData = OfferTimeManager.Holder.getInstance().findByOffer(FastSDk.getInstance().loadContext(), userId, offerId, tid);

                                if (timeData != null) {

                                    timeData.setReportOpenOfferApp(1);
                                    //更新上报状态
                                    OfferTimeManager.Holder.getInstance().saveTask(FastSDk.getInstance().loadContext(), timeData);
                                }

                                EventManager.event(EventManager.report_server_open_app_success);
                            }

                            @Override
                            public void onFailure(int code, String message, Exception exception) {

                                FastLogger.logError("report the failure to open the app，code:" + code + ",msg:" + message, exception);
                                //埋点上报
                                ArrayMap<String, String> params = new ArrayMap<String, String>();
                                // Appending "" turns a null message into the text "null" rather
                                // than failing.
                                params.put("code", code + "");
                                params.put("msg", message + "");

                                if (exception != null) {

                                    params.put("exception", exception.getLocalizedMessage() + "");
                                }

                                EventManager.event(EventManager.report_server_open_app_error, params);
                            }
                        });

                // A weak reference, so tracking does not keep a finished response alive.
                requests.add(new WeakReference<HttpResponse>(response));
            }
        });

        OfferTimeManager.Holder.getInstance().setStatsCallback(new OfferTimeService.TimeStatsCallback() {

            @Override
            public OfferResult onTimeReport(long time, OfferTimeInfo offerTimeInfo) {

                //统计星期
                JSONArray steps = new JSONArray();

                // Copies the step numbers into a JSON array that is both logged and sent with the
                // request.
                for (int i = 0; i < offerTimeInfo.getSteps().size(); i++) {

                    steps.put(offerTimeInfo.getSteps().get(i));
                }

                ArrayMap<String, String> params = new ArrayMap<String, String>();
                params.put(EventManager.offer_step_key, steps.toString());
                boolean hasReportFirst = false;

                // Step 1 marks the first report. It fires the first-report event, and later the
                // current network speed is sent as ds.
                if (offerTimeInfo.getSteps().contains(1)) {

                    hasReportFirst = true;

                    EventManager.event(EventManager.af_time_report_first, params);

                }

                //检查其他步骤的上报
                for (int i = 0; i < offerTimeInfo.getSteps().size(); i++) {

                    // Any step other than 1 fires the general report event once. Example: steps
                    // [1, 3] fire both events, while [1] fires only the first one.
                    if (offerTimeInfo.getSteps().get(i) != 1) {

                        EventManager.event(EventManager.af_time_report, params);
                        break;
                    }
                }

                HttpRequest request = new HttpRequest();
                request.url = KeyBuilder.buildUrl(new StringBuilder(), "gx/otr/v2");
                HttpResponse httpRequest = request.addParam("tid", offerTimeInfo.getTid()).
                        addParam("oid", offerTimeInfo.getOfferId()).addParam("appInsSource", AppListDao.getInstallSource(FastSDk.getInstance().loadContext(), offerTimeInfo.getPackageName()))
                        .addParam("steps", steps);

                if (hasReportFirst) {

                    httpRequest.addParam("ds", "" + NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getNetworkSpeed());
                }

                // Synchronous, unlike the send used for open-app reports; the result is read right
                // after.
                httpRequest.execute();

                requests.add(new WeakReference<HttpResponse>(httpRequest));

                // An answer without data counts as a failed report.
                FastBaseReceiveAwardTimeData result = httpRequest.isSuccess() ? FastJsonUtils.parseAwardTime(httpRequest.getBody()) : null;

                if (result != null) {

                    //添加钱和展示钱的窗口
                    long gold = 0;

                    try {
                        // A gold or mgold value that fails to parse stays 0. Zero gold shows no
                        // window and records nothing, yet the report still counts as a success.
                        gold = Long.parseLong(result.data.gold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long mgold = 0;

                    try {
                        mgold = Long.parseLong(result.data.mgold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String multiple = result.data.multiple;
                    int offerNum = result.data.offerNum;

                    if (gold > 0) {

                        String showGold = "" + gold;

                        // A non-zero mgold replaces gold as the shown amount. Example: gold 10
                        // with mgold 20 shows 20, and gold 10 with mgold 0 shows 10.
                        if (mgold != 0) {

                            showGold = "" + mgold;
                        }
                        //展示获得钱的界面
                        FastSdkService.showMoneyWindow(
                                FastSDk.getInstance().loadContext(), showGold, offerTimeInfo.getImageUrl());
                        //记录本地
                        DataManager.addMoneyDouble(offerTimeInfo.getUserId(), result.data.gold, result.data.mgold, offerTimeInfo.getOfferId(),
                                offerTimeInfo.getTid(), ("" + offerTimeInfo.getSteps().get(offerTimeInfo.getSteps().size() - 1)), multiple,
                                KeyBuilder.append(new StringBuilder(), result.data.fistReward, ""), "" + offerNum, result.data.cashCoupon);
                    }

                    //统计上报结果
                    params.put(EventManager.offer_result_key, result.toString());

                    // Result events mirror the request events above: first-report for step 1, and
                    // general for any other step.
                    if (offerTimeInfo.getSteps().contains(1)) {

                        EventManager.event(EventManager.af_time_report_first_result, params);

                    }

                    //检查其他步骤的上报
                    for (int i = 0; i < offerTimeInfo.getSteps().size(); i++) {

                        if (offerTimeInfo.getSteps().get(i) != 1) {

                            EventManager.event(EventManager.af_time_report_result, params);
                            break;
                        }
                    }

                    // On success, the result carries the server's code and the reward data as a
                    // string.
                    OfferResult offerResult = new OfferResult();
                    offerResult.setSuccess(true);
                    offerResult.setCode(result.code);
                    offerResult.setData(result.data.toString());

                    return offerResult;
                }

                //上报失败
                int errorCode = httpRequest.getCode();
                // Also reached when HTTP succeeds but no reward data parses. In that case the code
                // and message come from the HTTP response.
                String errorMsg = httpRequest.getMessage();
                Throwable exception = httpRequest.getException();

                // Joins the exception's message onto errorMsg with a comma, so the event and the
                // result show both.
                if (exception != null) {
                    errorMsg = KeyBuilder.appendSeparator(errorMsg, ",").append(exception.getLocalizedMessage()).toString();
                }
                //统计上报结果
                params.put(EventManager.offer_result_key, errorMsg);
                if (offerTimeInfo.getSteps().contains(1)) {

                    EventManager.event(EventManager.af_time_report_first_result_error, params);
                }

                //检查其他步骤的上报
                for (int i = 0; i < offerTimeInfo.getSteps().size(); i++) {

                    if (offerTimeInfo.getSteps().get(i) != 1) {

                        EventManager.event(EventManager.af_time_report_result_error, params);
                        break;
                    }
                }

                // On failure, the result carries the HTTP code and the combined error text.
                OfferResult offerResult = new OfferResult();
                offerResult.setSuccess(false);
                offerResult.setCode(errorCode);
                offerResult.setData(KeyBuilder.orDefault(errorMsg, ""));

                return offerResult;
            }
        });

        // Called last, after running is true, so its loop does not exit on the first check.
        onInit();
    }

    @Override
    public void onDestroy(Context context) {

        // Cleared first, so the puid, open-app and wait loops stop at their next check.
        running = false;

        LifecycleReceiver.unregister(context);

        ReceiverRegistry.unregister(context);

        FullWindowManager.Holder.getInstance().release(context);

        // Cancels only responses still reachable through their weak references, then empties the
        // list.
        for (int i = 0; i < requests.size(); i++) {

            Reference<HttpResponse> item = requests.get(i);
            HttpResponse response = item != null ? item.get() : null;
            if (response != null) {

                response.cancel();
                item.clear();
            }
        }

        requests.clear();
    }

    public SafeFutureTask<Object> puidTask;

    /**
     * Responses started by the report hooks, cancelled in onDestroy. The copy-on-write list lets
     * worker threads add entries while onDestroy iterates.
     */
    public List<Reference<HttpResponse>> requests = new CopyOnWriteArrayList<Reference<HttpResponse>>();
    /**
     * Volatile so worker threads see the write made in onDestroy. It starts as true, so tasks can
     * run even before onPause.
     */
    public volatile boolean running = true;

    @Override
    public void onReceive(final Intent intent, final Context context) {

        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new DbTask() {

            @Override
            public void runTask() throws JSONException {

                String offerId = intent.getStringExtra("offerId_key");
                String tid = intent.getStringExtra("tid_key");
                String packageName = intent.getStringExtra("packageName_key");
                String days = intent.getStringExtra("days_key");
                String iconUrl = intent.getStringExtra("avatar_key");

                // offerId, packageName, tid and days are all required, while the icon URL may be
                // empty.
                if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(tid) || TextUtils.isEmpty(days)) {

                    return;
                }

                ArrayList<FastTimeData.TimeDays> timeDays = new ArrayList<FastTimeData.TimeDays>();
                FastTimeDao.parseTaskDays(days, timeDays);

                // If days parses to no entries, no task is added.
                if (timeDays.isEmpty()) {

                    return;
                }

                String puid = PreferenceManager.getUid();

                // The task is stored under PreferenceManager.getUid(), which this path does not
                // check for empty. Afterwards the icon is preloaded as a square 6.8% of the screen
                // width; on a 1080-pixel screen that is (int) 73.44 = 73 pixels.
                OfferTimeManager.Holder.getInstance().addTask(context, puid, offerId, tid, iconUrl, packageName, timeDays, intent.getLongExtra("firstTime_key", -1), intent.getBooleanExtra("key_task_cache", false));

                //加载广告图标
                int iconWidth = (int) (ScreenUtils.getScreenWidth(FastSDk.getInstance().loadContext()) * 0.068);

                //加载图标到本地
                ImageLoader.Holder.getInstance().load(iconUrl, iconWidth, iconWidth);
            }
        });
    }

    @Override
    public void onAction(final Intent intent, Context context) {

        NetworkSpeedMonitor.SpeedMonitorHolder.getInstance().getExecutor().execute(new DbTask() {

            @Override
            public void runTask() {

                // The offer id comes from the extra named "5", while the tid uses tid_key as in
                // onReceive.
                String offerId = intent.getStringExtra("5");
                String tid = intent.getStringExtra("tid_key");

                if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(tid)) {

                    return;
                }

                String userId = PreferenceManager.getUid();

                // Reports only with both ids and a stored uid. The work runs on the executor, so
                // onAction returns at once.
                if (TextUtils.isEmpty(userId)) {

                    return;
                }

                OfferTimeManager.Holder.getInstance().reportTask(context, userId, offerId, tid);
            }
        });
    }
}
