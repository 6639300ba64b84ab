/*
 * JSON event for an Alipay transaction; it exposes the "params" string read from its JSON data.
 */
package com.obvovik.pay.event;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

public class AliPayTransactionEvent extends BaseJsonEvent {

    public final String params;

    public AliPayTransactionEvent(Object dispatcher, JsonData jsonData) {
        super(dispatcher, jsonData);
        this.params = jsonData.optString("params");
    }
}
