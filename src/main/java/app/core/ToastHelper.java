package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.click.CustomToast;
import app.util.ViewUtils;
import visibility.ActivityVisibilityTracker;
import app.threading.CancellableTask;

/**
 * 弹窗工具类
 *
 * @see ToastHelper#showToast(int)
 * @see ToastHelper#showToast(CharSequence, boolean)
 */
public class ToastHelper {
    public static ToastHelper instance;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(int textResId) {
        showToast(ViewUtils.getString(textResId), true);
    }

    /** Same as {@link #showToast(CharSequence, boolean)}. */
    public void showMessage(CharSequence content, boolean shortDuration) {
        showToast(content, shortDuration);
    }

    /** Same as {@link #showToast(CharSequence, boolean)}. */
    public void showText(CharSequence content, boolean shortDuration) {
        showToast(content, shortDuration);
    }

    /** Same as {@link #showToast(CharSequence, boolean)}. */
    public void showTextToast(CharSequence content, boolean shortDuration) {
        showToast(content, shortDuration);
    }

    /** A short toast of the string resource. */
    public void show(int textResId) {
        showToast(textResId);
    }

    /** A short toast of the string resource. */
    public void showResource(int textResId) {
        showToast(textResId);
    }

    public void showToast(CharSequence content, boolean shortDuration) {
        // Returns silently when this check fails or the content is empty, so no toast appears.
        if (!ActivityVisibilityTracker.instance.isVisible()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Posting through this handler lets callers ask for a toast from any thread.
            CancellableTask.mainHandler.post(() -> {
                // Android 7.1（API 25）上使用自定义的 Toast 控件
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    Context appContext = ViewUtils.getAppContext();
                    boolean shortDurationFlag = shortDuration;
                    Toast toast = new CustomToast(appContext);
                    LayoutInflater inflate = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Without an inflater only text and duration are set, leaving the toast
                    // without the system layout.
                    if (inflate == null) {
                        toast.setText(content);
                        toast.setDuration(shortDurationFlag ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    } else {
                        Resources resources = appContext.getResources();
                        // Looks up the platform toast layout and its message view by name at
                        // runtime.
                        View view = inflate.inflate(resources.getIdentifier("transient_notification", "layout", "android"), null);
                        TextView tv = view.findViewById(resources.getIdentifier("message", "id", "android"));
                        tv.setText(content);
                        toast.setView(view);
                        toast.setDuration(shortDurationFlag ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                    }
                    toast.show();
                    return;
                }
                Toast.makeText(ViewUtils.getAppContext(), content, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            });
        } catch (Throwable th) {
            // Only exceptions thrown while posting are caught; failures inside the posted block
            // are not.
            th.printStackTrace();
        }
    }
}
