package kit.android.base.core.callback;

/**
 * Told about a pair of values: e.g. a pending outgoing message and the copy the server confirmed,
 * or a chat id and the time up to which its messages were read.
 */
public interface ReplaceCallback<T, R> {
    void accept(T first, R second);
}
