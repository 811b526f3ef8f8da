/*
 * Logs named records into a small in-memory buffer and sends error reports through
 * NativeCallUtils. Warn, debug and info records are buffered only when the dsn text contains that
 * level's name. Error capture and the fatal path need only a non-empty dsn. Those two paths buffer
 * their own record first, then build an Event whose breadcrumbs copy the buffer, and pass it to
 * sendErrorReport. Record names are lowercased, with whitespace turned into dots.
 */
package app.event;

import app.nativecall.NativeCallUtils;
import io.adjoe.core.net.t_2;
import io.adjoe.sdk.j1_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EventLogger implements Logger {
    public final j1_2 config;
    public final String dsn;
    /**
     * Shared with every Event built here; enqueue drops the oldest record once 10 are held.
     */
    public final ConcurrentLinkedQueue recentEvents;
    public final String tag;

    public EventLogger(j1_2 config, String dsn) {
        this.recentEvents = new ConcurrentLinkedQueue<>();
        this.config = config;
        this.tag = "Adjoe";
        this.dsn = dsn;
    }

    @Override
    public EventLogger self() {
        return this;
    }

    @Override
    public void logUnimplemented() {
        // Sends the fixed not-implemented message as a fatal report with no extra tags.
        fatal((HashMap) null);
    }

    @Override
    public void captureError(String name, String message) {
        capture(name, message, (Throwable) null, t_2.ERROR, (HashMap) null);
    }

    @Override
    public void error(String name, String message, Throwable ex) {
        capture(name, message, ex, t_2.ERROR, (HashMap) null);
    }

    @Override
    public void warn(String name, String message, Throwable ex) {
        if (isLevelEnabled(t_2.WARN)) {
            // Normalizes the name: "  Ad Load " becomes "ad.load". Each whitespace character
            // becomes one dot, so "a  b" becomes "a..b".
            LogRecord entry = new LogRecord(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), t_2.WARN);
            // ex must be non-null here, since its toString is called.
            entry.message = message + " - " + ex.toString();
            enqueue(entry);
        }
    }

    @Override
    public void warnThrowable(String name, Throwable ex) {
        if (isLevelEnabled(t_2.WARN)) {
            LogRecord entry = new LogRecord(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), t_2.WARN);
            entry.message = ex.toString();
            enqueue(entry);
        }
    }

    @Override
    public void warnDetail(String name, String message) {
        if (isLevelEnabled(t_2.WARN)) {
            LogRecord entry = new LogRecord(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), t_2.WARN);
            entry.message = message;
            enqueue(entry);
        }
    }

    @Override
    public void debug(String name, String message) {
        // Debug messages starting with "JSONObject" are dropped; a null message passes this
        // filter.
        if (isLevelEnabled(t_2.DEBUG) && (message == null || !message.startsWith("JSONObject"))) {
            // Level 0 gives the label "debug", while the base record level becomes INFO, because
            // only 1 maps to ERROR.
            LogRecord entry = new LogEntry(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), 0);
            entry.message = message;
            enqueue(entry);
        }
    }

    @Override
    public void debugException(String name, String message, Exception ex) {
        if (isLevelEnabled(t_2.DEBUG) && (message == null || !message.startsWith("JSONObject"))) {
            LogRecord entry = new LogEntry(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), 0);
            entry.message = message + " - " + ex.toString();
            enqueue(entry);
        }
    }

    @Override
    public void info(String name, String message) {
        if (isLevelEnabled(t_2.INFO)) {
            LogRecord entry = new LogEntry(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), 2);
            entry.message = message;
            enqueue(entry);
        }
    }

    @Override
    public void message(String message) {
        // Needs only a non-empty dsn, not a level match, and files the record under the logger's
        // own tag at info level.
        if (!NativeCallUtils.isNullOrEmpty(this.dsn)) {
            LogRecord entry = new LogEntry(this.tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), 2);
            entry.message = message;
            enqueue(entry);
        }
    }

    @Override
    public LogScope withScope(TagMap configure) {
        return new LogScope(this, configure);
    }

    public final boolean isLevelEnabled(t_2 targetLevel) {
        String dsnConfig = this.dsn;
        // Gating is a substring test on the dsn against the level's toString text, so one dsn
        // string can enable several levels at once. An empty or null dsn enables none.
        return !NativeCallUtils.isNullOrEmpty(dsnConfig) && dsnConfig.contains(targetLevel.toString());
    }

    public final void enqueue(LogRecord entry) {
        ConcurrentLinkedQueue buffer = this.recentEvents;
        // With 10 records held, the oldest is polled before the next one is added, keeping the
        // latest 10.
        if (buffer.size() >= 10) buffer.poll();
        buffer.add(entry);
    }

    public final void fatal(HashMap tags) {
        if (!NativeCallUtils.isNullOrEmpty(this.dsn)) {
            String msg = "Method DatabaseContentProvider.insert is not implemented";
            LogRecord entry = new LogRecord(this.tag.toLowerCase(Locale.ROOT).replaceAll("\\s", "."), t_2.FATAL);
            entry.message = msg;
            entry.setData(tags);
            enqueue(entry);

            // The buffer already holds the record just added, so the fatal text appears both as a
            // breadcrumb and as the event message.
            Event event = new Event(this.config, t_2.FATAL, this.recentEvents,
                    new Breadcrumbs(msg), null);
            if (tags != null && event.tags != null) {
                event.tags.putAll(tags);
            }
            NativeCallUtils.sendErrorReport(event);
        }
    }

    public final void capture(String name, String message, Throwable ex, t_2 level, HashMap tags) {
        if (NativeCallUtils.isNullOrEmpty(this.dsn)) return;

        // new StringBuilder throws on a null message, so callers must pass text.
        StringBuilder msg = new StringBuilder(message);
        if (ex != null) {
            msg.append(" - ").append(ex.toString());
        }

        // Level 1 always makes the buffered record an error entry. The level argument only sets
        // the Event's level.
        LogEntry entry = new LogEntry(name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), 1);
        entry.message = msg.toString();
        entry.setData(tags);
        enqueue(entry);

        // The event message carries the plain message, and the buffered record also carries the
        // exception text. The throwable goes to the Event so its cause chain is reported.
        Event event = new Event(this.config, level, this.recentEvents, new Breadcrumbs(message), ex);
        // Tags are merged after construction, so they replace any same-named keys in the Event's
        // initially empty map.
        if (tags != null && event.tags != null) {
            event.tags.putAll(tags);
        }
        NativeCallUtils.sendErrorReport(event);
    }
}
