package app.support.common.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;

import java.io.File;
import java.util.List;

import app.core.main.analytics.Event;
import app.util.ViewUtils;
import io.reactivex.Observable;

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
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
