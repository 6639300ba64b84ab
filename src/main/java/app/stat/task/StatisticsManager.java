package app.stat.task;

import app.stat.core.wa.WaStatImpl;

/** Flushes the web kernel's statistics, if they were started. */
public final class StatisticsManager {
    public static final StatisticsManager instance = new StatisticsManager();

    public void flush() {
        WaStatImpl stat = WaStatImpl.getInstance();
        if (stat != null) {
            stat.flush();
        }
    }
}
