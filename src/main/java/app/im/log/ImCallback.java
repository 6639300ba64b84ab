package app.im.log;

import com.obvovik.im.datamodel.exception.IMException;

/**
 * Result of one call into the IM client: {@code success}, the call's data (null when there is
 * none) and, on failure, the exception (which may be null).
 */
public interface ImCallback<T> {
    void onResult(boolean success, T data, IMException exception);
}
