package app.function;

/**
 * Receives one piece of data pushed by the IM client (messages, a notification, a status text, ...).
 */
@FunctionalInterface
public interface DataCallback<T> {
    void onEvent(T data);
}
