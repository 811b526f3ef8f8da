package com.callevex.fast.sdk.manager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that callers keep to test isDone() and to cancel(true) the work it wraps.
 */
public class SafeFutureTask<T> extends FutureTask<T> {

    public SafeFutureTask(Callable<T> callable) {
        super(callable);
    }

    public SafeFutureTask(Runnable runnable, T result) {
        super(runnable, result);
    }
}
