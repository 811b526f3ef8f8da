/*
 * Adapts one object to many callback interfaces: each callback casts the two captured objects to
 * the types it needs and works on them. For example, it fills a file request, completes a task
 * source, fans an event out to two sinks, or cleans up event storage. Only execute and then read
 * kind to pick a branch; every other callback ignores it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.dorrezo.internal.u2bbu2bf;
import com.dorrezo.internal.u2c9;
import com.dorrezo.space.component.DorrezoProvider;
import com.dorrezo.space.web.u2bb;
import com.dorrezo.space.web.u2bbu2bc;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.r_2;

import app.dispatch.MultiTaskHandler;

import events.EventData;
import events.EventSink;

import filecache.FileRequest;
import filecache.FileSlave;

import files.FileReadyListener;

import guard.GuardedAction;

import io.adjoe.protection.AdjoeProtectionException;

import java.io.File;
import java.util.Map;
import java.util.Set;

import kotlin.collections.l_2;

import network.ApiClient;

import org.json.JSONObject;

import persistence.TaskQueue;

import reporting.RetryPolicy;

import results.TaskResult;

import scheduling.DroppedEvent;
import scheduling.EventScheduler;

import tasks.CompletionListener;

/**
 * Runs one of several callbacks on two captured objects; {@code kind} selects the work
 * where one interface method serves more than one purpose.
 */
public final class ActionDispatcher
    implements TokenReceiver, FileReadyListener, u2c9.u2bc, u2bbu2bf.u2bb, GuardedAction, EventSink, CompletionListener, Continuation {

    /**
     * execute treats 5 as deleting events and any other value as recording dropped counts; then
     * treats 9 as the intent path and any other value as the registry removal.
     */
    public final int kind;
    /**
     * The types depend on which callback is called; a mismatch throws ClassCastException at call
     * time, not at construction.
     */
    public final Object first, second;

    public ActionDispatcher(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void ʻ(String body) {
        DorrezoProvider.b((DorrezoProvider) first, (Context) second, body);
    }

    @Override
    public void ʻ(JSONObject jsonObject) {
        u2bbu2bc.c((u2bb) first, (String) second, jsonObject);
    }

    public void registerToken(String token) {
        Context context = (Context) first;
        ApiClient tracker = (ApiClient) second;

        // The token is stored before the registration attempt, so it stays set even when l throws.
        io.adjoe.protection.j_2.b = token;
        try {
            io.adjoe.protection.j_2.l(context, token);
        } catch (Exception error) {
            // On failure the error is reported with the tracker, then a wrapped exception is
            // passed to m and flag i is cleared.
            RetryPolicy.report("register_token_error", tracker, error);

            io.adjoe.protection.j_2.m(new AdjoeProtectionException("Prepare advertisingId error", error));
            io.adjoe.protection.j_2.i = false;
        }
    }

    @Override
    public void onFileReady(File file) {
        FileSlave slave = (FileSlave) first;
        FileRequest callback = (FileRequest) second;

        // Request and file are assigned before onReady runs, so the runnable sees both; with no
        // runnable they are only stored.
        slave.request = callback;
        slave.file = file;
        Runnable runnable = slave.onReady;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onTaskFailed(Exception exception) {
        TaskCompletionSource source = (TaskCompletionSource) first;
        TaskResult data = (TaskResult) second;

        // The try-variants return false instead of throwing if the source is already complete; a
        // null exception counts as success with the captured result.
        if (exception != null) {
            source.trySetException(exception);
        } else {
            source.trySetResult(data);
        }
    }

    @Override
    public void onEvent(EventData event) {
        EventSink one = (EventSink) first;
        EventSink two = (EventSink) second;

        // Sinks are called in order; if the first throws, the second never receives the event.
        one.onEvent(event);
        two.onEvent(event);
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 5:
                EventScheduler handler = (EventScheduler) first;
                Iterable list = (Iterable) second;
                TaskQueue queue = (TaskQueue) handler.eventStore;
                // An empty list issues no statement; otherwise one DELETE removes every row whose
                // _id is in the joined id list.
                if (list.iterator().hasNext()) {
                    String command = "DELETE FROM events WHERE _id in " + TaskQueue.joinIds(list);
                    queue.getDatabase().compileStatement(command).execute();
                }
                return null;
            default:
                EventScheduler scheduler = (EventScheduler) first;
                Map map = (Map) second;
                // Each entry's value must be an Integer count and its key a String; each entry is
                // recorded as a separate dropped event with reason INVALID_PAYLOD.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    TaskQueue store = (TaskQueue) scheduler.healthStore;
                    store.recordDroppedEvent(new DroppedEvent(count, key, reason));
                }
                return null;
        }
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            case 9:
                Context context = (Context) first;
                Intent intent = (Intent) second;

                // Only when l_2.A() is true and the task's Integer result equals 402 is a new
                // chained task returned; any other result returns the original task.
                if (l_2.A()) {
                    if (((Integer) task.getResult()).intValue() == 402) {
                        return com.google.firebase.messaging.j_2.a(context, intent)
                                .continueWith(new com.google.firebase.messaging.h_2(3), new MultiTaskHandler(26));
                    }
                }
                return task;
            default:
                r_2 registry = (r_2) first;
                String string = (String) second;

                // The removal happens under the registry's monitor, so it does not interleave with
                // other code synchronizing on it; the task passes through unchanged.
                synchronized (registry) {
                    registry.b.remove(string);
                    return task;
                }
        }
    }
}
