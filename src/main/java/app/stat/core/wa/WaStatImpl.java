package app.stat.core.wa;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The web kernel's usage statistics: records and event counts kept in memory until a flush. There
 * is no statistics server, so a flush (when uploading is on) only hands them over and clears them.
 * Null until {@link #init()} runs; nothing in the app runs it yet.
 */
public final class WaStatImpl {
    private static WaStatImpl instance;

    public final Object lock = new Object();
    public List<PendingStat> pendingStats;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public final List<String> records = new ArrayList<>();
    /** Counts by "name|arg". */
    public final Map<String, Integer> eventCounts = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean uploadEnabled = true;

    /** A record with its fields, waiting for the next flush. */
    public final class PendingStat {
        public final String name;
        public final HashMap<String, String> fields;

        public PendingStat(String name, HashMap<String, String> fields) {
            this.name = name;
            this.fields = fields;
        }
    }

    public static synchronized WaStatImpl init() {
        if (instance == null) {
            instance = new WaStatImpl();
        }
        return instance;
    }

    public static WaStatImpl getInstance() {
        return instance;
    }

    /** Statistics are on whenever they were started. */
    public static boolean isEnabled() {
        return instance != null;
    }

    /** The record's fields are filled in by its caller (StatApi.StatFacade.recordPair); nothing is added here. */
    public static void preprocess(Pair<String, HashMap<String, String>> data) {
    }

    public Handler getHandler() {
        return handler;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public void record(String data) {
        synchronized (lock) {
            records.add(data);
        }
    }

    /** Adds count to the event's counter (type and the flag are kept by the kernel, not here). */
    public void recordEvent(String name, int type, int count, int flag, String arg) {
        synchronized (lock) {
            String key = name + "|" + arg;
            Integer old = eventCounts.get(key);
            eventCounts.put(key, (old == null ? 0 : old) + count);
        }
    }

    /** With uploading on, clears what was kept (there is nowhere to send it); otherwise keeps it. */
    public void flush() {
        if (!uploadEnabled) {
            return;
        }
        synchronized (lock) {
            records.clear();
            eventCounts.clear();
            if (pendingStats != null) {
                pendingStats.clear();
            }
        }
    }
}
