package com.callevex.fast.sdk.manager;

/**
 * A Runnable whose work may throw. run() calls runTask() and prints what it throws, so a failing
 * task ends quietly on any thread or executor.
 */
public abstract class DbTask implements Runnable {

    public abstract void runTask() throws Exception;

    @Override
    public void run() {
        try {
            runTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
