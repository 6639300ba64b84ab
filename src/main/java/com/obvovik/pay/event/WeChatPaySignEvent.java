/*
 * JSON event for a WeChat Pay signing step; it exposes the "params" string read from its JSON
 * data.
 */
package com.obvovik.pay.event;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

public class WeChatPaySignEvent extends BaseJsonEvent {

    public final String params;

    public WeChatPaySignEvent(Object dispatcher, JsonData jsonData) {
        super(dispatcher, jsonData);
        this.params = jsonData.optString("params");
    }
}
