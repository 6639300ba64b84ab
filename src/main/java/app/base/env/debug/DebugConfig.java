package app.base.env.debug;

import framework.base.app.config.EnvConfig;

/**
 * Whether debugging aids (WebView debugging, dev hosts) are on; follows EnvConfig.
 */
public final class DebugConfig {
    public static final boolean DEBUG = EnvConfig.debug;
    public static boolean debugEnabled = EnvConfig.debug;

    private DebugConfig() {
    }

    public static boolean isDebug() {
        return EnvConfig.debug;
    }
}
