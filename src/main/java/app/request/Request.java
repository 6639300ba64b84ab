package app.request;

import core.request.ApiRequest;

/**
 * The request type of {@link RequestHandler}: the same as {@link ApiRequest}, under the name the
 * handlers use.
 */
public interface Request<T, OriginDataType> extends ApiRequest<T, OriginDataType> {
}
