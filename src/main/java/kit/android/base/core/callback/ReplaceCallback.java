package kit.android.base.core.callback;

/**
 * Told when one value takes the place of another, e.g. a pending outgoing message replaced by the
 * copy the server confirmed.
 */
public interface ReplaceCallback<T, R> {
    void replace(T pending, R replacement);
}
