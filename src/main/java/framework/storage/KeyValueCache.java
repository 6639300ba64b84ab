package framework.storage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cache2.DiskCache;

/**
 * The app's key-value disk cache: values are kept in memory and an {@link Operation} writes them,
 * one file per key, into the cache directory; a value not yet in memory is read from its file.
 */
public class KeyValueCache implements DiskCache {

    private final File directory;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public KeyValueCache(File directory) {
        this.directory = directory;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        String value = values.get(key);
        File file = new File(directory, key);
        if (value == null && file.exists()) {
            try {
                value = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                values.put(key, value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /** A task on the cache, run on an executor: type 3 writes the value of key (every value for null). */
    public class Operation implements Runnable {
        private final byte type;
        private final String key;

        public Operation(byte type, String key) {
            this.type = type;
            this.key = key;
        }

        @Override
        public void run() {
            if (type != 3 || (!directory.exists() && !directory.mkdirs())) {
                return;
            }
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (key == null || key.equals(entry.getKey())) {
                    try {
                        Files.write(new File(directory, entry.getKey()).toPath(), entry.getValue().getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
