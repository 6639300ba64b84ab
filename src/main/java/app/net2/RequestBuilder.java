/*
 * Fluent builder around a JSON request: each setter writes into the request or its RequestData and
 * returns this, and nothing is sent until enqueue. One constructor makes a JsonEventRequest for a
 * method and event class. create and the no-argument constructor make a RequestWithJsonDataReturn,
 * and create also records the response class.
 */
package app.net2;

import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import lib.request.RequestCallback2;

public class RequestBuilder<T> {
    public final RequestWithJsonDataReturn<T> request;
    /**
     * This is the very object the request holds, so query and post data added through the builder
     * are what the request sends.
     */
    public final RequestData requestData;
    public Class<T> responseClass;


    public RequestBuilder(Object method, Class<? extends BaseJsonEvent> cls) {
        this.request = new JsonEventRequest(method, cls);
        this.requestData = (RequestData) this.request.getRequestData();
    }

    public static <T> RequestBuilder<T> create(Class<? extends T> cls) {
        RequestBuilder<T> instance = new RequestBuilder<T>();
        // Unchecked cast: a class of a subtype of T is stored as Class<T>.
        instance.responseClass = (Class<T>) cls;
        return instance;
    }

    public RequestBuilder() {
        this.request = new RequestWithJsonDataReturn<T>();
        this.requestData = (RequestData) this.request.getRequestData();
    }

    public RequestBuilder<T> setRequestUrl(String url) {
        requestData.setRequestUrl(url);
        return this;
    }

    public RequestBuilder<T> addQueryData(String key, Object value) {
        requestData.addQueryData(key, value);
        return this;
    }

    public RequestBuilder<T> addPostData(String key, Object value) {
        requestData.addPostData(key, value);
        return this;
    }

    /** With true the event is posted (as failed) when the request fails, too. */
    public RequestBuilder<T> setPostEventWhenFail(boolean postEventWhenFail) {
        request.setPostEventWhenFail(postEventWhenFail);
        return this;
    }

    /** The handler parses the JSON answer and gets the result or the failure. */
    @SuppressWarnings("unchecked")
    public RequestBuilder<T> setRequestHandler(RequestCallback2<?, ?> handler) {
        // Unchecked cast: the compiler does not check that the handler's types match T and
        // JsonData.
        request.setRequestHandler((RequestCallback2<T, JsonData>) handler);
        return this;
    }

    public void enqueue() {
        request.enqueue();
    }
}
