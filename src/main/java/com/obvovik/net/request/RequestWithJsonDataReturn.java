package com.obvovik.net.request;

import in.srain.cube.request.JsonData;

import m1.a.a.h.g;

public class RequestWithJsonDataReturn<T> extends QueuedSimpleRequest<T, JsonData> {

    public boolean mPostEventWhenFail;

    /**
     * Returns this so the call can be chained after construction.
     */
    public RequestWithJsonDataReturn<T> setPostEventWhenFail(boolean postEventWhenFail) {
        mPostEventWhenFail = postEventWhenFail;
        return this;
    }

    public RequestWithJsonDataReturn() {
    }

    /**
     * Sets the handler through the setter rather than the super constructor.
     */
    public RequestWithJsonDataReturn(g<T, JsonData> requestHandler) {
        setRequestHandler(requestHandler);
    }
}
