/*
 * Adds no fields; it only passes the sender and JSON payload to the base class.
 */
package com.obvovik.lanling.event.videocall;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

/**
 * 挂断通知
 */
public class HangupEvent extends BaseJsonEvent {
    public HangupEvent(Object sender, JsonData data) {
        super(sender, data);
    }
}
