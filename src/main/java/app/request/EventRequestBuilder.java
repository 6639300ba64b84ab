package app.request;

import com.obvovik.net.queue.RequestJob;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import in.srain.cube.request.JsonData;
import lib.request.RequestCallback2;

/**
 * Fluent set-up of one JSON request whose handler turns the answer into an event of type
 * {@code T}: {@code EventRequestBuilder.newBuilder(E.class).setRequestUrl(url).addQueryData(k, v)
 * .setRequestHandler(handler).enqueue()}.
 */
public class EventRequestBuilder<T> {

    public final Class<T> eventClass;
    public final RequestWithJsonDataReturn<T> request = new RequestWithJsonDataReturn<>();

    private EventRequestBuilder(Class<T> eventClass) {
        this.eventClass = eventClass;
    }

    public static <T> EventRequestBuilder<T> newBuilder(Class<T> eventClass) {
        return new EventRequestBuilder<>(eventClass);
    }

    public EventRequestBuilder<T> setRequestUrl(String url) {
        request.getRequestData().setRequestUrl(url);
        return this;
    }

    /** Whether a failed request should still report through an event (see the request's flag). */
    public EventRequestBuilder<T> setPostEventWhenFail(boolean postEventWhenFail) {
        request.setPostEventWhenFail(postEventWhenFail);
        return this;
    }

    public EventRequestBuilder<T> addQueryData(String key, Object value) {
        request.getRequestData().addQueryData(key, value);
        return this;
    }

    public EventRequestBuilder<T> addPostData(String key, Object value) {
        request.getRequestData().addPostData(key, value);
        return this;
    }

    public EventRequestBuilder<T> setRequestHandler(RequestCallback2<? extends T, JsonData> handler) {
        @SuppressWarnings("unchecked")
        RequestCallback2<T, JsonData> typed = (RequestCallback2<T, JsonData>) handler;
        request.setRequestHandler(typed);
        return this;
    }

    public RequestJob<T> enqueue() {
        return request.enqueue();
    }
}
