package sdk.logging;

import android.util.Log;

/**
 * Where the app's SDK logging goes (LogConfig.logger). The static helpers join their parts into
 * one message and hand it to that logger when logging is enabled and the level allows it.
 */
public interface Logger {

    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    /** The parts joined with no separator; a Throwable part is left out (the error helper logs it). */
    static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (!(part instanceof Throwable)) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    static boolean enabled(int level) {
        return LogConfig.enabled && LogConfig.logger != null && LogConfig.level <= level;
    }

    static void debug(String tag, Object... parts) {
        if (enabled(Log.DEBUG)) {
            LogConfig.logger.d(tag, join(parts));
        }
    }

    static void log(String tag, Object... parts) {
        debug(tag, parts);
    }

    static void write(String tag, Object... parts) {
        debug(tag, parts);
    }

    static void info(String tag, Object... parts) {
        if (enabled(Log.INFO)) {
            LogConfig.logger.i(tag, join(parts));
        }
    }

    /** Logs at error level, with the first Throwable among the parts when there is one. */
    static void error(String tag, Object... parts) {
        if (!enabled(Log.ERROR)) {
            return;
        }
        Throwable tr = null;
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    tr = (Throwable) part;
                    break;
                }
            }
        }
        if (tr == null) {
            LogConfig.logger.e(tag, join(parts));
        } else {
            LogConfig.logger.e(tag, join(parts), tr);
        }
    }
}
