/*
 * Tagged event that carries a request's JSON payload.
 */
package com.obvovik.base.event;

import in.srain.cube.request.JsonData;

public class BaseJsonEvent extends BaseEventWithTag {
    public final JsonData jsonData;

    public BaseJsonEvent(Object requestTag, JsonData jsonData) {
        super(requestTag);
        this.jsonData = jsonData;
    }
}
