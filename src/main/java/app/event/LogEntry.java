/*
 * Log record whose int level sets both the base level and the label. Level 1 gives ERROR and
 * "error"; 0 gives INFO and "debug"; anything else gives INFO and "info".
 */
package app.event;

import io.adjoe.core.net.t_2;

public final class LogEntry extends LogRecord {
    public final int level;
    public LogEntry(String loggerName, int level) {
        super(loggerName, level == 1 ? t_2.ERROR : t_2.INFO);
        this.level = level;
    }

    @Override
    public final String levelName() {
        switch (level) {
            case 1: return "error";
            case 0: return "debug";
            default: return "info";
        }
    }
}
