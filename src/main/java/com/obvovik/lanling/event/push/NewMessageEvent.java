/*
 * Push event that keeps only the type string read from the incoming JSON payload.
 */
package com.obvovik.lanling.event.push;

import com.obvovik.base.event.BaseEvent;

import in.srain.cube.request.JsonData;

public class NewMessageEvent extends BaseEvent {

    public final String type;

    public NewMessageEvent(JsonData jsonData) {
        this.type = jsonData.optString("type");
    }
}
