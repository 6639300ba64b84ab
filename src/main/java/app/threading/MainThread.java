package app.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's Handler, for posting work to the UI thread.
 */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;

    private MainThread() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
