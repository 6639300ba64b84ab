package lib.base.core.callback;

/**
 * Receives one result (of a background task, a dialog, a route ...).
 */
public interface ResultConsumer<T> {
    void accept(T result);
}
