package app.request;

import in.srain.cube.request.FailData;
import lib.base.core.request.ResponseProcessor;

/**
 * Sends requests whose answer is parsed into {@code OriginDataType}: signs them, runs them
 * ({@link #execute}, which returns the result and delivers it to the request) and processes the
 * server's answer.
 */
public interface RequestHandler<OriginDataType> extends ResponseProcessor<OriginDataType> {

    <T> void send(Request<T, OriginDataType> request);

    <T> void signRequest(Request<T, OriginDataType> request);

    <T> T execute(Request<T, OriginDataType> request) throws Throwable;

    <T> void onFailure(Request<T, OriginDataType> request, Object tag, FailData failData);
}
