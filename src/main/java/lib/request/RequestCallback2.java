package lib.request;

import app.request.LifecycleListener;

/**
 * Handler of a request: {@link #processOriginData} turns the server's answer (a {@code JsonData}
 * for the project's JSON requests) into the result, off the main thread; the request then hands
 * that result to {@link #onRequestFinish}, or calls {@link #onRequestFail} when sending or
 * processing failed.
 *
 * @param <T>              result handed to onRequestFinish
 * @param <OriginDataType> the server's answer as the request parsed it
 */
public interface RequestCallback2<T, OriginDataType> extends LifecycleListener<T> {

    T processOriginData(OriginDataType originData);
}
