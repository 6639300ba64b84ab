package lib.base.core.request;

import core.request.ApiRequest;

/**
 * Turns the server's answer into the request's result: called by {@code ApiClient.execute} with
 * the HTTP status, the body and the time the call took. Returns null (after setting the request's
 * FailData) when the answer is a failure.
 */
public interface ResponseProcessor<OriginDataType> {

    <T> T process(ApiRequest<T, OriginDataType> request, int httpCode, String body, long cost) throws Exception;
}
