/*
 * Queued request whose raw data is JsonData. It also carries a flag, set through a chainable
 * setter, that records whether an event should be posted on failure.
 */
package com.obvovik.net.request;

import in.srain.cube.request.JsonData;

import lib.request.RequestCallback2;

public class RequestWithJsonDataReturn<T> extends QueuedSimpleRequest<T, JsonData> {

    public boolean mPostEventWhenFail;

    public RequestWithJsonDataReturn<T> setPostEventWhenFail(boolean postEventWhenFail) {
        mPostEventWhenFail = postEventWhenFail;
        return this;
    }

    public RequestWithJsonDataReturn() {
    }

    public RequestWithJsonDataReturn(RequestCallback2<T, JsonData> requestHandler) {
        // The handler is attached through setRequestHandler, not passed to the super constructor.
        setRequestHandler(requestHandler);
    }
}
