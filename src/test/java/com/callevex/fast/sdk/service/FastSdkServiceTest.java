/*
 * Runs the offer-time flow end to end under Robolectric. FastJavaScriptInterface.startSystemTime
 * asks for FastSdkService, the test builds it from the recorded intent, and events added to the
 * UsageStatsManager shadow give the offer app's usage. Results are read from FastTimeDao,
 * TaskLogDao, the overlay windows in the window manager shadow, the page's cached money and
 * FastServer.state. Each test logs in a new user named from System.nanoTime, and any service built
 * is destroyed afterwards. Because work runs off the test thread and on the main looper, checks go
 * through await.
 */
package com.callevex.fast.sdk.service;

import static android.app.usage.UsageEvents.Event.MOVE_TO_BACKGROUND;
import static android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.callevex.fast.sdk.TestLogin;
import com.callevex.fast.sdk.activity.FastEmptyActivity;
import com.callevex.fast.sdk.entity.FastSdkUserInfoData;
import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.entity.FastTimeLogData;
import com.callevex.fast.sdk.manager.ActivityTracker;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.time.OfferTimeManager;
import com.callevex.fast.sdk.utils.dao.FastTimeDao;
import com.callevex.fast.sdk.utils.dao.TaskLogDao;
import com.callevex.fast.sdk.webview.FastJavaScriptInterface;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.FastServer;

/**
 * The page starts tracking an offer, the service's time module reads the offer app's usage,
 * reports the open and the reached step to the server stand-in, shows the reward and records it.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSdkServiceTest {
    static final String APP = "com.offer.game";
    static final long MINUTE = 60 * 1000L;
    final Application app = RuntimeEnvironment.getApplication();
    final FastJavaScriptInterface page = new FastJavaScriptInterface(null, null);
    // the task began 3 h ago: day 1 asks for 30 minutes, day 2 for 20
    final long begun = System.currentTimeMillis() - 180 * MINUTE;
    ServiceController<FastSdkService> service;
    String uid;

    @Before
    public void setUp() throws Exception {
        // the app's singletons outlive each test's activities
        ActivityTracker.InstanceHolder.getInstance().startedCount = 0;
        ActivityTracker.InstanceHolder.getInstance().activities.clear();
        // Overlay permission and usage access start granted; the usage-access test revokes access
        // itself.
        ShadowSettings.setCanDrawOverlays(true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        uid = TestLogin.start(System.nanoTime() + "@t.me").getUid();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void anOfferAppUsedForItsMinutesIsRewardedAndItsOpenReported() throws Exception {
        // 35 minutes of use on day 1, from 10 to 45 minutes after the start, which covers the 30
        // that step 1 needs.
        used(begun + 10 * MINUTE, begun + 45 * MINUTE);
        startTask();
        // Day 2 starts exactly 24 hours after the first time: begun plus 1440 minutes.
        assertEquals(begun + 24 * 60 * MINUTE, FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getTaskDays().get(1).getStartTime());

        // back in the app, the day's 35 minutes are counted and step 1 is paid, doubled as the first reward
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        await(() -> FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getTaskDays().get(0).isCompleteHttp());
        // The overlay shows 200, the doubled amount, while the cached money record below keeps
        // gold at 100.
        await(() -> "200".equals(overlayText()));
        JSONObject money = new JSONObject(await(() -> "{}".equals(page.loadCacheMoney()) ? null : page.loadCacheMoney()));
        assertEquals("100", money.getString("gold"));
        assertEquals("1", money.getString("stepId"));
        assertTrue(FastServer.state().getJSONObject("rewards").getJSONObject(uid).getJSONObject("o1/t1").has("1"));
        // Progress is "100" for the paid step and "0" for step 2, whose day starts 24 hours after
        // begun and is still ahead.
        assertEquals("100", page.loadProgressForStep("o1", "t1", "1"));
        assertEquals("0", page.loadProgressForStep("o1", "t1", "2"));
        FastTimeLogData log = TaskLogDao.getLogsByUser(uid).get(0);
        // "0" is the report result of the accepted report; the refused report in a later test
        // records "4".
        assertEquals("0", log.getReportResults());
        // At least the 35 minutes between the two usage events were cached.
        assertTrue(log.getCacheTime() >= 35 * MINUTE);

        // the start window, until the user is seen in the offer app
        FastSdkService.openStartFull(app);
        // The start-full request arrives as a second start command to the same service; an empty
        // overlay text means a window whose last child is not a TextView.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals("", overlayText());
        // A foreground event with no background event leaves the offer app in use from now on.
        used(System.currentTimeMillis(), 0);
        // The host activity goes to the background, after which the open is reported and the start
        // window is expected to close.
        screen.pause().stop();
        await(() -> FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getReportOpenOfferApp() == 1);
        // The last entry of opens is the one just reported.
        JSONObject open = FastServer.state().getJSONArray("opens").getJSONObject(FastServer.state().getJSONArray("opens").length() - 1);
        assertEquals(uid + " o1 " + APP, open.getString("uid") + " " + open.getString("offId") + " " + open.getString("packageName"));
        await(() -> overlayText() == null);
    }

    @Test
    public void stoppingATaskReportsWhatItReachedAndStopsTrackingIt() throws Exception {
        used(begun + 10 * MINUTE, begun + 45 * MINUTE);
        startTask();
        // stopSystemTime asks for the service again; after the start command, the record stops
        // playing, step 1 stays reported and OfferTimeManager no longer finds the user.
        assertTrue(page.stopSystemTime("o1", "t1"));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> !FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getPlaying());
        assertTrue(FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getTaskDays().get(0).isCompleteHttp());
        assertTrue(FastServer.state().getJSONObject("rewards").getJSONObject(uid).getJSONObject("o1/t1").has("1"));
        assertNull(OfferTimeManager.Holder.getInstance().findByUser(app, uid));
    }

    @Test
    public void withoutUsageAccessNothingCountsUntilThePageHasItGranted() throws Exception {
        // Access is refused before the task starts, so the log keeps 0 cached time and no report
        // result.
        usageAccess(AppOpsManager.MODE_IGNORED);
        used(begun + 10 * MINUTE, begun + 45 * MINUTE);
        startTask();
        assertFalse(page.handStatistics());
        Robolectric.buildActivity(Activity.class).setup();
        FastTimeLogData log = await(() -> TaskLogDao.getLogsByUser(uid) == null ? null : TaskLogDao.getLogsByUser(uid).get(0));
        assertEquals(0, log.getCacheTime());
        assertNull(log.getReportResults());

        // loadStatistics starts the service, which opens FastEmptyActivity, which sends the user
        // to usage access settings; once access is allowed, that activity finishes and
        // handStatistics turns true.
        page.loadStatistics();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        Activity empty = Robolectric.buildActivity(FastEmptyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(empty).getNextStartedActivity().getAction());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        await(empty::isFinishing);
        assertTrue(page.handStatistics());
    }

    @Test
    public void aReportTheServerRefusesPaysNothingAndLeavesTheStepOpen() throws Exception {
        // Assigning "0" to the field makes every later lookup use this user. The server refuses
        // its report, so step 1 completes on time but not over HTTP. The log result is "4", no
        // overlay appears and no money is cached.
        FastSdkUserInfoData stranger = new FastSdkUserInfoData();
        stranger.setUid(uid = "0");
        PreferenceManager.saveUserInfoChecked(stranger);
        used(begun + 10 * MINUTE, begun + 45 * MINUTE);
        startTask();
        Robolectric.buildActivity(Activity.class).setup();
        FastTimeData.TimeDays step = await(() -> FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getTaskDays().get(0).isCompleteTime()
                ? FastTimeDao.findByUserOfferTid(uid, "o1", "t1").getTaskDays().get(0) : null);
        assertFalse(step.isCompleteHttp());
        assertEquals("4", TaskLogDao.getLogsByUser(uid).get(0).getReportResults());
        assertNull(overlayText());
        assertEquals("{}", page.loadCacheMoney());
    }

    /**
     * The page asks for the task, the system starts the service it was asked for.
     */
    void startTask() throws Exception {
        // The page's JSON is lenient, with single quotes and unquoted keys, and firstTime is
        // begun.
        assertTrue(page.startSystemTime("{offerIds:'o1', tid:'t1', appId:'" + APP + "', avatar:'', firstTime:" + begun
                + ", steps:[{step:1, day:1, dur:30}, {step:2, day:2, dur:20}]}"));
        // The service is built from the intent the page started; create and then startCommand(0,
        // 1) is its first start, and setup ends once a playing record exists for the user.
        service = Robolectric.buildService(FastSdkService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> FastTimeDao.findPlaying(true, uid));
    }

    /**
     * The offer app in the foreground from one time to another (0: still).
     */
    void used(long from, long to) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Application.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(APP, from, MOVE_TO_FOREGROUND);
        if (to > 0) {
            shadowOf(usage).addEvent(APP, to, MOVE_TO_BACKGROUND);
        }
    }

    void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Application.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * The text of the full-screen window shown ("" for the start window), or null for none.
     */
    String overlayText() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
        for (View view : new ArrayList<>(windows.getViews())) {
            // Only the first overlay window is read; its last child is the shown text, and a last
            // child that is not a TextView gives "".
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                View last = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
                return last instanceof TextView ? ((TextView) last).getText().toString() : "";
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the answer is true or not null, for up to 15 s.
     */
    static <T> T await(Callable<T> answer) throws Exception {
        // Each of the 300 rounds idles the main looper before asking, so posted work runs first;
        // Boolean.FALSE is treated like null, so both boolean and value conditions work.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = answer.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
