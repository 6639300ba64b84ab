package app.base;

import java.util.HashMap;
import java.util.Map;

/** Process-wide settings of the web kernel set-up, by key; null for a key never set. */
public final class ConfigStore {
    private static final Map<String, Object> values = new HashMap<>();

    private ConfigStore() {
    }

    public static synchronized Object get(String key) {
        return values.get(key);
    }

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
    }
}
