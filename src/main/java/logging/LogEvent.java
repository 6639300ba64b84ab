package logging;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One diagnostic log record (for instance "im-stream" or "api"): a name and its fields, sent to the
 * log services that registered under a name (see {@link #register}). Tags added with
 * {@link #addTag} (uid, package name) are added to every record when it is sent.
 */
public class LogEvent {

    /** Receives the records sent to the service it registered under. */
    public interface Sink {
        void write(LogEvent event);
    }

    /** The tags every record carries; reachable as LogEvent.logger, .instance or getInstance(). */
    public static final class Tags {
        private final Map<String, Object> values = Collections.synchronizedMap(new LinkedHashMap<>());

        public Tags put(String key, Object value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            return this;
        }

        public Tags addTag(String key, Object value) {
            return put(key, value);
        }

        public Map<String, Object> snapshot() {
            synchronized (values) {
                return new LinkedHashMap<>(values);
            }
        }
    }

    public static final Tags logger = new Tags();
    public static final Tags instance = logger;

    private static final Map<String, Sink> sinks = Collections.synchronizedMap(new LinkedHashMap<>());

    public static Tags getInstance() {
        return logger;
    }

    public static void addTag(String key, Object value) {
        logger.put(key, value);
    }

    /** Registers (or replaces) the sink of a log service. */
    public static void register(String service, Sink sink) {
        if (sink == null) {
            sinks.remove(service);
        } else {
            sinks.put(service, sink);
        }
    }

    public final String name;
    public final long createdAt = System.currentTimeMillis();
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, Long> timers = new HashMap<>();
    private final Set<String> targets = new LinkedHashSet<>();

    public LogEvent(String name) {
        this.name = name;
    }

    /** Sets a field; a null value removes it. */
    public synchronized LogEvent put(String key, Object value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
        return this;
    }

    public LogEvent putParam(String key, Object value) {
        return put(key, value);
    }

    public LogEvent putData(String key, Object value) {
        return put(key, value);
    }

    public LogEvent addParam(String key, Object value) {
        return put(key, value);
    }

    public LogEvent add(String key, Object value) {
        return put(key, value);
    }

    public LogEvent addField(String key, Object value) {
        return put(key, value);
    }

    public synchronized Object get(String key) {
        return fields.get(key);
    }

    /** Starts a timer under key; endTiming(key) stores the elapsed milliseconds in that field. */
    public synchronized LogEvent beginTiming(String key) {
        timers.put(key, SystemClock.elapsedRealtime());
        return this;
    }

    public LogEvent startTiming(String key) {
        return beginTiming(key);
    }

    /** Stores the milliseconds since beginTiming(key); without a started timer nothing is stored. */
    public synchronized LogEvent endTiming(String key) {
        Long start = timers.remove(key);
        if (start != null) {
            fields.put(key, SystemClock.elapsedRealtime() - start);
        }
        return this;
    }

    /** Names a service that send() delivers to. */
    public synchronized LogEvent addTarget(String service) {
        targets.add(service);
        return this;
    }

    public synchronized List<String> getTargets() {
        return new ArrayList<>(targets);
    }

    /** The record as sent: the shared tags, then the name and time, then this record's fields. */
    public synchronized Map<String, Object> getData() {
        Map<String, Object> data = logger.snapshot();
        data.put("event", name);
        data.put("time", createdAt);
        data.putAll(fields);
        return data;
    }

    /** Sends to the targets added, or to every registered service when none was added. */
    public void send() {
        List<String> names = getTargets();
        if (names.isEmpty()) {
            List<Sink> all;
            synchronized (sinks) {
                all = new ArrayList<>(sinks.values());
            }
            for (Sink sink : all) {
                sink.write(this);
            }
            return;
        }
        for (String service : names) {
            send(service);
        }
    }

    /** Sends to one service; nothing happens when no sink registered under that name. */
    public void send(String service) {
        Sink sink = sinks.get(service);
        if (sink != null) {
            sink.write(this);
        }
    }

    @Override
    public String toString() {
        return "LogEvent(" + name + ", " + getData() + ")";
    }
}
