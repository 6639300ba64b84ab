package environment;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.support.common.util.AppContext;

/**
 * Whether the running app is a debuggable (development) build, read from the application info the
 * first time it is asked.
 */
public final class AppEnvironment {
    public static final boolean debug = readDebuggable();

    private AppEnvironment() {
    }

    public static boolean isDebug() {
        return debug;
    }

    private static boolean readDebuggable() {
        Application application = AppContext.getInstance().application;
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
