package app.function;

/**
 * Maps one value to another; used for the IM message converters (AppMessage in, AppMessage or
 * null out) and the conversation summary formatter.
 */
public interface Mapper<T, R> {
    R invoke(T value);
}
