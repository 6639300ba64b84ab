package framework.base.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Start-up gate of the application: only the main process (the one named after the package) runs
 * the full start-up; helper processes (push, web) stop after the basic set-up.
 */
public class Bootstrap {
    public static Bootstrap instance;

    public final Application application;
    public final boolean enabled;

    public Bootstrap(Application application) {
        this.application = application;
        this.enabled = application.getPackageName().equals(processName(application));
    }

    /** This process's name, or the package name when the system does not list it. */
    private static String processName(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return application.getPackageName();
    }
}
