package app.support.common.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import app.core.main.analytics.Event;
import app.util.ViewUtils;
import io.reactivex.Observable;
import io.reactivex.SingleEmitter;
import android.text.TextUtils;
import app.storage.DiskFileUtils;
import com.obvovik.base.utils.PatchUtil;

/**
 * The application object, as set by the Application at start-up, and the app-wide helpers that
 * code imports under this name; those forward to app.util.ViewUtils.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    /** Set by the Application in onCreate. */
    public Application application;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return ViewUtils.getAppContext();
    }

    public static Context getAppContext() {
        return ViewUtils.getAppContext();
    }

    public static String getString(int resId) {
        return ViewUtils.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ViewUtils.getString(resId, args);
    }

    public static int getColor(int resId) {
        return ViewUtils.getColor(resId);
    }

    public static Object getTag(View view) {
        return ViewUtils.getTag(view);
    }

    public static Object getViewTag(View view) {
        return ViewUtils.getTag(view);
    }

    public static void setViewTag(View view, Object value) {
        ViewUtils.setTag(view, value);
    }

    /** Kept under key, apart from the view's plain tag. */
    public static void applyUserEffect(View view, int key, Object value) {
        ViewUtils.setTag(view, key, value);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        ViewUtils.setClickListener(view, listener);
    }

    public static Event newLogEvent(String name) {
        return ViewUtils.newLogEvent(name);
    }

    public static Event createTrackEvent(String name) {
        return ViewUtils.createEvent(name);
    }

    public static Event putParam(Event event, String key, Object value) {
        return ViewUtils.putParam(event, key, value);
    }

    public static Event putEventParam(Event event, String key, Object value) {
        return ViewUtils.putParam(event, key, value);
    }

    public static void logEvent(Event event) {
        ViewUtils.logEvent(event);
    }

    public static void trackEvent(Event event) {
        ViewUtils.logEvent(event);
    }

    public static void dispose(Object... targets) {
        ViewUtils.disposeAll(targets);
    }

    public static void disposeAll(Object... targets) {
        ViewUtils.disposeAll(targets);
    }

    public static <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return ViewUtils.applySchedulers(upstream);
    }

    public static boolean fileExists(String path) {
        return ViewUtils.isFileExists(path);
    }

    /** Deletes the file if it exists; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** Simple HTML markup in the text shown as styled text. */
    public static Spanned toInputType(String html) {
        return ViewUtils.toHtmlString(html);
    }

    /** An intent that opens the file with whatever app handles its type (APKs install). */
    public static Intent getOpenFileIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String type = path != null && path.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "*/*";
        // From Android 7 a file uri may not leave the app: the file goes out through the app's provider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getAppContext(), getAppContext().getPackageName() + ".file.provider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Builds the new APK from the installed one and a downloaded patch (PatchUtil, native code),
     * checking that the installed APK is the patch's base and that the result has the channel APK's
     * MD5; emits the new APK's path, or an error (the half-made file is deleted).
     */
    public static void mergePatch(String patchPath, String baseApkMd5, String newApkMd5, SingleEmitter<String> emitter) {
        try {
            String oldApk = getAppContext().getApplicationInfo().sourceDir;
            if (patchPath == null || !TextUtils.equals(DiskFileUtils.INSTANCE.getFileMd5(new File(oldApk)), baseApkMd5)) {
                emitter.tryOnError(new IllegalStateException("installed apk is not the patch base"));
                return;
            }
            File newApk = new File(new File(patchPath).getParentFile(), "patched_" + System.currentTimeMillis() + ".apk");
            int result = PatchUtil.patch(oldApk, patchPath, newApk.getPath());
            if (result != 0 || !TextUtils.equals(DiskFileUtils.INSTANCE.getFileMd5(newApk), newApkMd5)) {
                newApk.delete();
                emitter.tryOnError(new IllegalStateException("patch failed: " + result));
                return;
            }
            emitter.onSuccess(newApk.getPath());
        } catch (Throwable t) {
            emitter.tryOnError(t);
        }
    }
}
