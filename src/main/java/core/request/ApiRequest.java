package core.request;

import in.srain.cube.request.FailData;
import in.srain.cube.request.IRequest;

/**
 * A request as the senders see it ({@code app.network.api.ApiClient}, the response handlers): the
 * sender hands the parsed answer to {@link #onDataFromServer}, which gives the result, and reports
 * the outcome through {@link #onRequestSuccess} or {@link #onRequestFail(Object, FailData)}.
 *
 * @param <T>              the result
 * @param <OriginDataType> the answer as the sender parsed it (JsonData for the JSON API)
 */
public interface ApiRequest<T, OriginDataType> extends IRequest<T> {

    T onDataFromServer(OriginDataType data);

    T processOriginDataFromServer(OriginDataType data);

    /** Whether the outcome is delivered on the main thread. */
    boolean isPostToMainThread();

    void onRequestFail(Object tag, FailData failData);
}
