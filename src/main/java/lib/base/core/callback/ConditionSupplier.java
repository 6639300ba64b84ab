package lib.base.core.callback;

/**
 * Produces a value on demand, e.g. the work a background runner executes before handing the value
 * to a {@link ResultConsumer}.
 */
public interface ConditionSupplier<T> {
    T get();
}
