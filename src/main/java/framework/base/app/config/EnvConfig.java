package framework.base.app.config;

import com.obvovik.base.AppConfig;

/**
 * The environment the app talks to: its key (set by the Application from AppConfig) and whether
 * developer features (dev host, console) are on, which they are in debuggable builds.
 */
public final class EnvConfig {
    public static String envKey = "";
    public static boolean debug = AppConfig.DEBUG;

    private EnvConfig() {
    }

    public static boolean isDebug() {
        return debug;
    }
}
