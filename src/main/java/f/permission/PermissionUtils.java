/*
 * Answers whether the app may draw overlay windows. On API 23 and up it asks
 * Settings.canDrawOverlays, and below that it calls AppOpsManager.checkOp by reflection. The
 * compat check on API 26 instead adds and removes an empty window. A separate helper reads a
 * system property by running getprop.
 */
package f.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PermissionUtils {
    public static List<PermissionCallback> listeners;
    public static PermissionCallback listener;

    /**
     * Returns true only when checkOp returns 0 for the calling uid and this package. Any
     * exception, including a missing method or failed cast, leaves the result false.
     */
    public static boolean checkOpPermission(Context context) {
        boolean allowed = false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            allowed = ((Integer) AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()})) == 0;
        } catch (Exception e) {
        }
        return allowed;
    }
    /**
     * Returns the first line printed by getprop, which is null when the command prints nothing. An
     * IOException closes the reader and returns null, and any other throwable closes it and is
     * rethrown.
     */
    public static String getMiuiVersionName() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop ro.miui.ui.version.name").getInputStream()), 1024);
            String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
    }


    /**
     * Below API 23 it falls back to the app-ops check, which ends false whenever reflection fails.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return  checkOpPermission(context);
    }

    public static boolean hasOverlayPermissionCompat(Context context) {
        // Only on API 26 does it probe by adding a real window; other levels use the same checks
        // as hasOverlayPermission.
        if (Build.VERSION.SDK_INT == 26) {
            try {
                WindowManager manager = (WindowManager) context.getSystemService("window");
                if (manager != null) {
                    // Probe the permission by adding and removing an empty overlay view
                    View view = new View(context);
                    WindowManager.LayoutParams params;
                    if (Build.VERSION.SDK_INT >= 26) {
                        params = new WindowManager.LayoutParams(0, 0, 2038, 24, -2);
                    } else {
                        params = new WindowManager.LayoutParams(0, 0, 2003, 24, -2);
                    }

                    view.setLayoutParams(params);
                    // If the window cannot be added, addView throws, the catch logs it and the
                    // method returns false. The view is removed right after a successful add, so
                    // the probe leaves nothing on screen.
                    manager.addView(view, params);
                    manager.removeView(view);
                    return true;
                }
            } catch (Exception e) {
                Log.e("FloatWindow", "hasPermissionForO e:" + e.toString());
            }

            // Also reached when no WindowManager is available.
            return false;
        } else if(Build.VERSION.SDK_INT>=23) {
            return Settings.canDrawOverlays(context);
        } else {
            return checkOpPermission(context);
        }
    }

}
