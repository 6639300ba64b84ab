/*
 * JSON event for an Alipay signing step; it exposes the "params" string read from its JSON data.
 */
package com.obvovik.pay.event;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

public class AliPaySignEvent extends BaseJsonEvent {

    public final String params;

    public AliPaySignEvent(Object dispatcher, JsonData jsonData) {
        super(dispatcher, jsonData);
        this.params = jsonData.optString("params");
    }
}
