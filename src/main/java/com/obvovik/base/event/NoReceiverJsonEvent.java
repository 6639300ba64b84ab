/*
 * Tagged JSON event type that adds nothing to its parent class.
 */
package com.obvovik.base.event;

import in.srain.cube.request.JsonData;

public class NoReceiverJsonEvent extends BaseJsonEvent {

    public NoReceiverJsonEvent(Object requestTag, JsonData jsonData) {
        super(requestTag, jsonData);
    }
}
