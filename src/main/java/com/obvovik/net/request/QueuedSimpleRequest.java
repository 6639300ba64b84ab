/*
 * Request type that can put itself on the shared RequestQueue as a job. The request is added at
 * priority 50 unless the caller passes a priority, and the queue returns the resulting RequestJob.
 */
package com.obvovik.net.request;

import com.obvovik.net.queue.RequestJob;

import app.network.api.queue.RequestQueue;

import in.srain.cube.request.SimpleRequest;

import lib.request.RequestCallback2;

/**
 * Request 与 {@link RequestJob} 的集成
 *
 */

public class QueuedSimpleRequest<T, OriginDataType> extends SimpleRequest<T, OriginDataType> {

    public QueuedSimpleRequest() {
    }

    public QueuedSimpleRequest(RequestCallback2<T, OriginDataType> requestHandler) {
        super(requestHandler);
    }

    public RequestJob<T> enqueue() {
        return RequestQueue.getInstance().addRequest(this, 50);
    }

    public RequestJob<T> enqueue(int priority) {
        return RequestQueue.getInstance().addRequest(this, priority);
    }
}
