package app.request;

import in.srain.cube.request.FailData;

/**
 * End of a request: {@link #onRequestFinish} gets the processed result, {@link #onRequestFail} the
 * failure (network error, bad data, or a result the processing step refused). A failure is ignored
 * unless the implementation handles it.
 */
public interface LifecycleListener<T> {

    void onRequestFinish(T data);

    default void onRequestFail(FailData failData) {
    }
}
