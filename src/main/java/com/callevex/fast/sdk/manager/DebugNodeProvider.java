package com.callevex.fast.sdk.manager;

import com.callevex.fast.sdk.entity.FastNode;
import com.callevex.fast.sdk.utils.dao.HttpLogDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The debug log: every stored SDK preference (key and value), then the last requests of the HTTP
 * log (time and content).
 */
public class DebugNodeProvider {
    /**
     * How many requests the saved and shared debug log holds.
     */
    public static final int LOG_SIZE = 500;

    public static List<FastNode> getDebugNodes(int size) {
        List<FastNode> nodes = new ArrayList<>();
        JSONObject preferences = PreferenceManager.getSpJson();
        for (Iterator<String> keys = preferences.keys(); keys.hasNext(); ) {
            String key = keys.next();
            nodes.add(node(key, preferences.optString(key)));
        }
        JSONArray logs = HttpLogDao.queryLogs(Math.max(0, HttpLogDao.getLogCount() - size), size);
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.optJSONObject(i);
            nodes.add(node(log.optString("timeData", log.optString("time")), log.optString("content")));
        }
        return nodes;
    }

    /**
     * The debug log as text, a "key: value" line per node.
     */
    public static String getDebugText() {
        StringBuilder text = new StringBuilder();
        for (FastNode node : getDebugNodes(LOG_SIZE)) {
            text.append(node.key).append(": ").append(node.value).append('\n');
        }
        return text.toString();
    }

    public static FastNode node(String key, String value) {
        FastNode node = new FastNode();
        node.key = key;
        node.value = value;
        return node;
    }
}
