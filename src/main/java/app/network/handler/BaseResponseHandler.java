package app.network.handler;

import app.net.handler.SignedRequestHandler;
import core.request.ApiRequest;

/**
 * A signed request handler that parses the server's answer in {@link #handleResponse}.
 */
public abstract class BaseResponseHandler<OriginDataType> extends SignedRequestHandler<OriginDataType> {

    public abstract <T> T handleResponse(ApiRequest<T, OriginDataType> request, int httpCode, String responseString, long cost) throws Exception;

    @Override
    public <T> T process(ApiRequest<T, OriginDataType> request, int httpCode, String body, long cost) throws Exception {
        return handleResponse(request, httpCode, body, cost);
    }
}
