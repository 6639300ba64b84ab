package app.media;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for Rx subscriptions whose failure needs no handling beyond a log line, e.g. an
 * optional animation that could not be loaded.
 */
public final class ErrorLogConsumer implements Consumer<Throwable> {

    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private static final String TAG = "ErrorLogConsumer";

    private ErrorLogConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        Log.w(TAG, "ignored error", throwable);
    }
}
