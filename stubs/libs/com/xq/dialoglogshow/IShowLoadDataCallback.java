package com.xq.dialoglogshow;

import java.util.List;

/**
 * Small working replacement for the log-dialog library com.xq.dialoglogshow, which no registry
 * serves: the source of the lines the log dialog shows, one page at a time.
 */
public interface IShowLoadDataCallback {
    List<String> loadData(long offset, long count);
}
