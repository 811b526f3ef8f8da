package com.callevex.fast.sdk.manager;

import android.app.Application;

import com.callevex.fast.sdk.utils.dao.HttpLogDao;
import com.xq.dialoglogshow.IShowLoadDataCallback;
import com.xq.dialoglogshow.manager.ShowLogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP log dialog: by default it shows the requests the HTTP layer wrote to HttpLogDao; the
 * app may give its own data instead (loadDataCallback).
 */
public class HttpLogManager {
    public static volatile IShowLoadDataCallback loadDataCallback;

    public static void showLogDialog(Application application, boolean show) {
        if (show) {
            IShowLoadDataCallback callback = loadDataCallback;
            ShowLogManager.getInstance().start(application, callback != null ? callback : HttpLogManager::loadLogs);
        } else {
            ShowLogManager.getInstance().stop();
        }
    }

    /**
     * A page of the HTTP log, one entry per request: its time, then the request and its answer.
     */
    public static List<String> loadLogs(long offset, long count) {
        JSONArray logs = HttpLogDao.queryLogs(offset, count);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.optJSONObject(i);
            lines.add(log.optString("timeData", log.optString("time")) + "\n" + log.optString("content"));
        }
        return lines;
    }
}
