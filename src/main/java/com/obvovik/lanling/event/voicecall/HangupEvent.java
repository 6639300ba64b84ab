/*
 * Adds no fields; it only passes the sender and JSON payload to the base class.
 */
package com.obvovik.lanling.event.voicecall;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

/**
 * 直接挂断语音通话触发的事件
 */
public class HangupEvent extends BaseJsonEvent {
    public HangupEvent(Object sender, JsonData data) {
        super(sender, data);
    }
}
