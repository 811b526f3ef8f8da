package com.callevex.fast.sdk.time;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;

import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.entity.FastTimeLogData;
import com.callevex.fast.sdk.manager.PreferenceManager;
import com.callevex.fast.sdk.time.utils.StatisticsHelper;
import com.callevex.fast.sdk.utils.FastJsonUtils;
import com.callevex.fast.sdk.utils.dao.FastTimeDao;
import com.callevex.fast.sdk.utils.dao.TaskLogDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer tasks. A task asks the user to keep the offer's app in use for dur minutes on each of
 * its steps' days; day 1 starts at the task's clickTime and each day lasts DAY. The user's tracked
 * task is the one marked playing. A check reads from the usage stats how long the app was in the
 * foreground on each step's day, and reports the steps whose minutes are reached through the
 * TimeStatsCallback; the app first seen in use goes to the ReportListener. FastTimeDao stores the
 * tasks, TaskLogDao logs each check.
 */
public class OfferTimeManager implements OfferTimeService {

    public static final long DAY = 24 * 60 * 60 * 1000L;
    public static final long MINUTE = 60 * 1000L;

    public static class Holder {
        public static final OfferTimeManager instance = new OfferTimeManager();

        public static OfferTimeManager getInstance() {
            return instance;
        }
    }

    public volatile TimeStatsCallback statsCallback;
    public volatile ReportListener reportListener;

    /**
     * The task starts at firstTime, or now when that is not set.
     */
    @Override
    public FastTimeData createTask(String tid, String offerId, String packageName, String coverImage, long dayDuration, String userId,
                                   ArrayList<FastTimeData.TimeDays> days, long firstTime) {
        long start = firstTime > 0 ? firstTime : System.currentTimeMillis();
        FastTimeData task = new FastTimeData(userId, offerId, tid);
        task.setPackageNames(packageName);
        task.setAvatar(coverImage);
        task.setClickTime(start);
        task.setDayDuration(dayDuration);
        updateSteps(days, start);
        long end = start;
        for (FastTimeData.TimeDays day : days) {
            end = Math.max(end, day.getEndTime());
        }
        task.setAllTime(end);
        task.setTaskDays(days);
        return task;
    }

    /**
     * With openCache a stored task of the same offer and tid is kept as it is; otherwise a new one
     * replaces it. The task becomes the tracked one.
     */
    @Override
    public void addTask(Context context, String userId, String offerId, String tid, String coverImage, String packageName,
                        ArrayList<FastTimeData.TimeDays> days, long firstTime, boolean openCache) {
        FastTimeData task = openCache ? findByOffer(context, userId, offerId, tid) : null;
        play(task != null ? task : createTask(tid, offerId, packageName, coverImage, DAY, userId, days, firstTime));
    }

    @Override
    public void saveTask(Context context, FastTimeData data) {
        FastTimeDao.saveTask(data);
    }

    /**
     * Deletes the logged-in user's tracked task if it is of this offer.
     */
    @Override
    public void deleteTask(Context context, String offerId) {
        FastTimeData task = findByUser(context, PreferenceManager.getUid());
        if (task != null && task.getOfferId().equals(offerId)) {
            FastTimeDao.deleteTask(task);
        }
    }

    @Override
    public boolean hasTask(String userId, String offerId, String tid) {
        return FastTimeDao.findByUserOfferTid(userId, offerId, tid) != null;
    }

    /**
     * The user's tracked task, or null.
     */
    @Override
    public FastTimeData findByUser(Context context, String userId) {
        return FastTimeDao.findPlaying(true, userId);
    }

    @Override
    public FastTimeData findByOffer(Context context, String userId, String offerId, String tid) {
        return FastTimeDao.findByUserOfferTid(userId, offerId, tid);
    }

    @Override
    public FastTimeData findTask(Context context, String tid, String offerId) {
        return findByOffer(context, PreferenceManager.getUid(), offerId, tid);
    }

    /**
     * The user's task of this app becomes the tracked one.
     */
    @Override
    public void updatePlaying(String userId, String packageName) {
        play(FastTimeDao.findByUserPackage(userId, packageName));
    }

    @Override
    public void startTask(Context context, String userId, String offerId, String tid, String reportDay) {
        play(findByOffer(context, userId, offerId, tid));
    }

    public void play(FastTimeData task) {
        if (task != null) {
            FastTimeDao.updatePlaying(true, false);
            task.setPlaying(true);
            FastTimeDao.saveTask(task);
        }
    }

    /**
     * Moves the end of the logged-in user's tracked task of this offer.
     */
    @Override
    public void updateTimeout(Context context, String offerId, long timeout) {
        FastTimeData task = findByUser(context, PreferenceManager.getUid());
        if (task != null && task.getOfferId().equals(offerId)) {
            task.setAllTime(timeout);
            saveTask(context, task);
        }
    }

    /**
     * Checks the task a last time, reporting what it has reached, and stops tracking it.
     */
    @Override
    public synchronized void reportTask(Context context, String userId, String offerId, String tid) {
        FastTimeData task = findByOffer(context, userId, offerId, tid);
        if (task != null) {
            checkTask(context, task, System.currentTimeMillis());
            task.setPlaying(false);
            saveTask(context, task);
        }
    }

    /**
     * The step whose day time falls on, else reportDay.
     */
    @Override
    public int calculateStep(long time, int reportDay, ArrayList<FastTimeData.TimeDays> timeDaysArr) {
        for (FastTimeData.TimeDays day : timeDaysArr) {
            if (time >= day.getStartTime() && time < day.getEndTime()) {
                return day.getStep();
            }
        }
        return reportDay;
    }

    /**
     * Checks the task now; gives {steps reported, task over}.
     */
    @Override
    public synchronized boolean[] updateTask(Context context, String userId, String offerId, String tid, String day) {
        return checkTask(context, findByOffer(context, userId, offerId, tid), System.currentTimeMillis());
    }

    /**
     * Checks the user's tracked task at time, or now for -1 (the service's poll and each return
     * of the app to the foreground).
     */
    public synchronized void checkTasks(Context context, String userId, long time) {
        checkTask(context, findByUser(context, userId), time < 0 ? System.currentTimeMillis() : time);
    }

    /**
     * Updates the progress of each begun step not yet reached, reports the steps reached and not
     * yet paid, marks those the server took, ends the task after its last day, and logs the
     * check. Gives {steps reported, task over}.
     */
    public synchronized boolean[] checkTask(Context context, FastTimeData task, long now) {
        if (task == null || task.hasCompleted()) {
            return new boolean[]{false, task != null};
        }
        FastTimeLogData log = TaskLogDao.createLog(task);
        List<Integer> steps = new ArrayList<Integer>();
        long used = 0;
        for (FastTimeData.TimeDays day : task.getTaskDays()) {
            if (!day.isCompleteTime() && day.getStartTime() <= now) {
                long time = usedTime(context, day.getStartTime(), Math.min(now, day.getEndTime()), task.getPackageNames());
                used += time;
                day.setProgress((int) Math.min(100, time * 100 / Math.max(1, day.getDur() * MINUTE)));
                day.setCompleteTime(time >= day.getDur() * MINUTE);
            }
            if (day.isCompleteTime() && !day.isCompleteHttp()) {
                steps.add(day.getStep());
            }
        }
        boolean reported = false;
        if (!steps.isEmpty()) {
            OfferTimeInfo info = new OfferTimeInfo();
            info.setTid(task.getTid());
            info.setOfferId(task.getOfferId());
            info.setUserId(task.getUserId());
            info.setPackageName(task.getPackageNames());
            info.setImageUrl(task.getAvatar());
            info.setSteps(steps);
            info.setFirstTime(task.getClickTime());
            reported = report(context, info, log);
            if (reported) {
                FastTimeDao.markStepsCompleted(task, steps);
                markSteps(task.getTaskDays());
            }
        }
        if (now >= task.getAllTime()) {
            task.setTimeOut(true);
        }
        saveLog(context, task.getClickTime(), used, FastJsonUtils.toTimeDaysJson(task.getTaskDays()), log);
        saveTask(context, task);
        return new boolean[]{reported, task.hasCompleted()};
    }

    /**
     * Whether the user's tracked app was in use between the times; the first time it is, the
     * ReportListener reports the open until the task records it as reported.
     */
    @Override
    public boolean isPlaying(Context context, long startTime, long endTime, String userId) {
        FastTimeData task = findByUser(context, userId);
        if (task == null || !checkPlaying(context, startTime, endTime, task.getPackageNames())) {
            return false;
        }
        ReportListener listener = reportListener;
        if (task.getReportOpenOfferApp() == 0 && listener != null) {
            listener.onReport(task.getOfferId(), userId, task.getTid(), task.getPackageNames());
        }
        return true;
    }

    @Override
    public boolean checkPlaying(Context context, long taskStartTime, long taskEndTime, String packageName) {
        return usedTime(context, taskStartTime, taskEndTime, packageName) > 0;
    }

    /**
     * How long (ms) the app was in the foreground between the times, by its usage events: from
     * each move to the foreground to the next move to the background, or to end while it stays.
     * 0 without usage access.
     */
    public long usedTime(Context context, long start, long end, String packageName) {
        if (TextUtils.isEmpty(packageName) || end <= start || !StatisticsHelper.hasUsageAccess(context)) {
            return 0;
        }
        UsageEvents events = ((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).queryEvents(start, end);
        UsageEvents.Event event = new UsageEvents.Event();
        long used = 0;
        long from = -1;
        while (events != null && events.getNextEvent(event)) {
            if (!packageName.equals(event.getPackageName())) {
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && from < 0) {
                from = event.getTimeStamp();
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && from >= 0) {
                used += event.getTimeStamp() - from;
                from = -1;
            }
        }
        return from < 0 ? used : used + end - from;
    }

    /**
     * Steps the server took are done (status 1).
     */
    @Override
    public void markSteps(ArrayList<FastTimeData.TimeDays> days) {
        for (FastTimeData.TimeDays day : days) {
            if (day.isCompleteHttp()) {
                day.setStatus(1);
            }
        }
    }

    /**
     * Gives each step its day: from time plus (day - 1) days, one day long.
     */
    @Override
    public void updateSteps(ArrayList<FastTimeData.TimeDays> days, long time) {
        for (FastTimeData.TimeDays day : days) {
            day.setStartTime(time + (day.getDay() - 1) * DAY);
            day.setEndTime(day.getStartTime() + DAY);
        }
    }

    /**
     * Drops the steps the server took.
     */
    @Override
    public void deleteSteps(ArrayList<FastTimeData.TimeDays> days) {
        days.removeIf(FastTimeData.TimeDays::isCompleteHttp);
    }

    /**
     * Drops the steps whose day ended before time without being reached.
     */
    @Override
    public void removeSteps(ArrayList<FastTimeData.TimeDays> days, long time) {
        days.removeIf(day -> !day.isCompleteTime() && day.getEndTime() <= time);
    }

    /**
     * Logs an offer app's details (params) for the task; gives the log's size, -1 when not kept.
     */
    @Override
    public long insertLog(String taskId, String tid, String params, int pageNum) {
        FastTimeLogData log = new FastTimeLogData(taskId + "-" + pageNum);
        log.setUserId(PreferenceManager.getUid());
        log.setPackageNames(params);
        log.setQueryResult(tid);
        return TaskLogDao.insertLog(log) ? TaskLogDao.getLogCount() : -1;
    }

    /**
     * Logs a check: its window's start, the time in use found and the steps as they stand. Gives
     * the log's size.
     */
    @Override
    public long saveLog(Context context, long startTime, long usedTime, String days, FastTimeLogData data) {
        data.setStartTime(startTime);
        data.setCacheTime(usedTime);
        data.setQueryResult(days);
        TaskLogDao.saveLog(data);
        return TaskLogDao.getLogCount();
    }

    /**
     * Sends the reached steps through the TimeStatsCallback and notes its answer in the log.
     */
    @Override
    public boolean report(Context context, OfferTimeInfo data, FastTimeLogData log) {
        TimeStatsCallback callback = statsCallback;
        if (callback == null) {
            return false;
        }
        OfferResult result = callback.onTimeReport(System.currentTimeMillis(), data);
        log.setReportResults("" + result.getCode());
        log.setResultsMsg(result.getData());
        return result.isSuccess();
    }

    @Override
    public void setStatsCallback(TimeStatsCallback callback) {
        statsCallback = callback;
    }

    @Override
    public void setReportListener(ReportListener listener) {
        reportListener = listener;
    }

    /**
     * Whether the task is on its first day; true without such a task.
     */
    public boolean isFirstDay(String userId, String offerId, String tid) {
        FastTimeData task = FastTimeDao.findByUserOfferTid(userId, offerId, tid);
        return task == null || System.currentTimeMillis() < task.getClickTime() + task.getDayDuration();
    }

    /**
     * The step's progress in percent; 0 without such a task or step.
     */
    public int getProgress(String userId, String offerId, String tid, int step) {
        FastTimeData task = FastTimeDao.findByUserOfferTid(userId, offerId, tid);
        if (task != null) {
            for (FastTimeData.TimeDays day : task.getTaskDays()) {
                if (day.getStep() == step) {
                    return day.getProgress();
                }
            }
        }
        return 0;
    }
}
