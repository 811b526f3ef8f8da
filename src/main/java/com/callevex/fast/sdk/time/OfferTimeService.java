/*
 * Declares the contract for timed offer tasks: creating, saving, finding and deleting task
 * records, tracking which package the user is playing, marking and removing day steps, and writing
 * and reporting time logs. Hosts plug in two hooks. A stats callback turns a time report into an
 * OfferResult, and a report listener is told when an offer app was opened. TimeModuleImpl installs
 * both in onPause and creates tasks through addTask from received intents.
 */
package com.callevex.fast.sdk.time;

import android.content.Context;

import com.callevex.fast.sdk.entity.FastTimeData;
import com.callevex.fast.sdk.entity.FastTimeLogData;

import java.util.ArrayList;

/**
 * 定时任务
 */
public interface OfferTimeService {

    /**
     * 创建定时任务
     *
     * @param tid        定时任务的id
     * @param offerId    offer的id
     * @param coverImage  定时任务封面
     * @param firstTime  第一次标记的时间
     * @return 返回一个任务对象
     */
    FastTimeData createTask(String tid, String offerId, String packageName, String coverImage, long dayDuration, String userId, ArrayList<FastTimeData.TimeDays> days,
                            long firstTime);

    /**
     * 保存任务
     */
    void saveTask(Context context, FastTimeData data);

    /**
     * 删除任务
     */
    void deleteTask(Context context, String offerId);


    /**
     * 是否存在任务
     */
    boolean hasTask(String userId, String offerId, String tid);

    /**
     * 根据用户id查找
     */
    FastTimeData findByUser(Context context, String userId);

    /**
     * 根据offer和tid查找
     */
    FastTimeData findByOffer(Context context, String userId, String offerId, String tid);

    /**
     * 查找任务
     */
    FastTimeData findTask(Context context, String tid, String offerId);

    /**
     * 更新定时任务游玩状态
     *
     * @param userId     用户id
     * @param packageName 运行的包名
     */
    void updatePlaying(String userId, String packageName);

    /**
     * 更新超时时间
     */
    void updateTimeout(Context context, String offerId, long timeout);

    /**
     * 上报任务
     */
    void reportTask(Context context, String userId, String offerId, String tid);


    /**
     * 任务转为开始的
     */
    void startTask(Context context, String userId, String offerId, String tid, String reportDay);

    /**
     * 获取计算星期几
     */
    int calculateStep(long time, int reportDay, ArrayList<FastTimeData.TimeDays> timeDaysArr);


    /**
     * 更新任务
     */
    boolean[] updateTask(Context context, String userId, String offerId, String tid, String day);

    /**
     * 是否正在游玩某个任务
     */
    boolean isPlaying(Context context, long startTime, long endTime, String userId);

    /**
     * 是否正在游玩某个任务
     */
    boolean checkPlaying(Context context, long taskStartTime, long taskEndTime, String packageName);

    /**
     * 标记
     */
    void markSteps(ArrayList<FastTimeData.TimeDays> days);

    /**
     * 更新步骤
     */
    void updateSteps(ArrayList<FastTimeData.TimeDays> days, long time);

    /**
     * 删除步骤
     */
    void deleteSteps(ArrayList<FastTimeData.TimeDays> days);

    /**
     * 移除步骤
     */
    void removeSteps(ArrayList<FastTimeData.TimeDays> days, long time);

    /**
     * 插入任务插件的app信息
     */
    long insertLog(String taskId, String tid, String params, int pageNum);

    /**
     * 存储日志
     */
    long saveLog(Context context, long startTime, long usedTime, String days, FastTimeLogData data);

    /**
     * 是否完成了挂时间的动作，看日志提交提交到服务器
     */
    boolean report(Context context, OfferTimeInfo data, FastTimeLogData log);

    /**
     * Installs the hook that turns each time report into an OfferResult. TimeModuleImpl's hook
     * posts the steps to the server and reports success only when a reward payload is parsed.
     */
    void setStatsCallback(TimeStatsCallback callback);

    /**
     * Returns a filled OfferResult in both outcomes; the TimeModuleImpl version never returns null
     * and puts the server or HTTP code in it.
     */
    interface TimeStatsCallback {

        /**
         * 用户挂时间上报回调
         */
        OfferResult onTimeReport(long time, OfferTimeInfo info);
    }

    /**
     * 设置挂时间上报
     */
    void setReportListener(ReportListener listener);

    /**
     * Told when an offer app's opening is to be reported. TimeModuleImpl's listener sends the
     * report without waiting. On success it sets reportOpenOfferApp to 1 on the task and saves it.
     */
    interface ReportListener {

        void onReport(String offerId, String userId, String tid, String packageName);
    }

    /**
     * TimeModuleImpl calls this from onReceive with the intent's extras. It passes firstTime -1
     * and openCache false when those extras are absent.
     */
    void addTask(Context context, String userId, String offerId, String tid, String coverImage, String packageName,
                 ArrayList<FastTimeData.TimeDays> days, long firstTime, boolean openCache);
}
