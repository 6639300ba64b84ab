package app.http;

import android.util.Log;

/** Error log of the location HTTP helpers: where (class and method tags) and what failed. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable e, String where, String method) {
        Log.w("HttpClient", where + "/" + method, e);
    }
}
