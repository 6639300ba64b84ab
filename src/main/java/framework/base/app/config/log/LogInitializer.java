package framework.base.app.config.log;

import android.util.Log;

import sdk.logging.LogConfig;
import sdk.logging.Logger;

/**
 * Turns the SDK logging on at start-up, writing to the platform log at the level LogConfig sets,
 * until a later step installs another logger.
 */
public final class LogInitializer {
    private LogInitializer() {
    }

    public static void init() {
        if (LogConfig.logger == null) {
            LogConfig.logger = new Logger() {
                @Override
                public void i(String tag, String msg) {
                    Log.i(tag, msg);
                }

                @Override
                public void d(String tag, String msg) {
                    Log.d(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    Log.e(tag, msg);
                }

                @Override
                public void e(String tag, String msg, Throwable tr) {
                    Log.e(tag, msg, tr);
                }
            };
        }
        LogConfig.enabled = true;
    }
}
