/*
 * Declares a generic interface over two type parameters, with no methods.
 */
package app.storage;

public interface DataTransformer<T, OriginDataType> {
}
