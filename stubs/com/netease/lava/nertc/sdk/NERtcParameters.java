// Stand-in for the NetEase NERTC SDK (com.netease.lava), which is not served (native only): nothing is
// captured, pushed or rendered; init, join and leave succeed and fire the callbacks the app waits for.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/** Typed key/value engine parameters (kept). */
public class NERtcParameters {
    public static final class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Key<Boolean> KEY_PUBLISH_SELF_STREAM = new Key<>("publish_self_stream");

    private final Map<String, Object> values = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        values.put(key.name(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key.name());
    }

    public void setAll(NERtcParameters other) {
        values.putAll(other.values);
    }
}
