package app.request;

/**
 * Result of an asynchronous call: exactly one of {@link #onSuccess} and {@link #onError} is
 * called. Implementations override the paths they act on; an error left unhandled is printed.
 */
public interface RequestCallback2<T> {

    default void onSuccess(T result) {
    }

    default void onError(Throwable error) {
        if (error != null) {
            error.printStackTrace();
        }
    }
}
