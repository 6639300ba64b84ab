package sdk.logging;

/**
 * Logging switches: the logger in use, whether logging is on, and the lowest level written
 * (android.util.Log priorities: 2 verbose ... 6 error).
 */
public final class LogConfig {
    public static volatile Logger logger;
    public static volatile boolean enabled;
    public static volatile int level = android.util.Log.INFO;

    private LogConfig() {
    }
}
