package app.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up: drawing behind a transparent status bar, and dark or light status bar icons.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Lays the content out behind a transparent status bar. */
    public static void setTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTranslucent(activity);
    }

    public static void applyTranslucent(Activity activity) {
        setTranslucent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    /** Dark icons, for a light status bar background. */
    public static void setDarkIcons(Activity activity) {
        setLightStatusBarFlag(activity, true);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightStatusBarFlag(activity, true);
    }

    /** Light icons, for a dark status bar background. */
    public static void setLightIcons(Activity activity) {
        setLightStatusBarFlag(activity, false);
    }

    public static void setDarkStatusBar(Activity activity) {
        setLightStatusBarFlag(activity, false);
    }

    private static void setLightStatusBarFlag(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
