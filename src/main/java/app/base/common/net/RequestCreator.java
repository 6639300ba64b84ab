package app.base.common.net;

import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import lib.request.RequestCallback2;

/**
 * Fluent set-up of one JSON request: {@code RequestCreator.create(Result.class).setUrl(url)
 * .addQueryData(k, v).setRequestHandler(handler).request.enqueue()}. Built with a request tag and
 * an event class instead, the request posts that event (see {@link JsonEventRequest}).
 */
public class RequestCreator<T> {

    public final RequestWithJsonDataReturn<T> request;
    public final RequestData requestData;
    /** Type the caller's handler is expected to build; null for event requests. */
    public Class<T> responseClass;

    public RequestCreator() {
        this.request = new RequestWithJsonDataReturn<T>();
        this.requestData = request.getRequestData();
    }

    /** The request posts an instance of {@code eventClass} built from the answer's "data". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RequestCreator(Object requestTag, Class<? extends BaseJsonEvent> eventClass) {
        this.request = new JsonEventRequest(requestTag, eventClass);
        this.requestData = request.getRequestData();
    }

    @SuppressWarnings("unchecked")
    public static <T> RequestCreator<T> create(Class<? extends T> responseClass) {
        RequestCreator<T> creator = new RequestCreator<>();
        creator.responseClass = (Class<T>) responseClass;
        return creator;
    }

    public RequestCreator<T> setUrl(String url) {
        requestData.setRequestUrl(url);
        return this;
    }

    public RequestCreator<T> setRequestUrl(String url) {
        return setUrl(url);
    }

    public RequestCreator<T> addQueryData(String key, Object value) {
        requestData.addQueryData(key, value);
        return this;
    }

    public RequestCreator<T> addPostData(String key, Object value) {
        requestData.addPostData(key, value);
        return this;
    }

    /** The handler parses the JSON answer and gets the result or the failure. */
    @SuppressWarnings("unchecked")
    public RequestCreator<T> setRequestHandler(RequestCallback2<?, ?> handler) {
        request.setRequestHandler((RequestCallback2<T, JsonData>) handler);
        return this;
    }
}
