/*
 * JSON event for a WeChat Pay transaction; it exposes the "params" string read from its JSON data.
 */
package com.obvovik.pay.event;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

public class WeChatPayTransactionEvent extends BaseJsonEvent {

    public final String params;

    public WeChatPayTransactionEvent(Object dispatcher, JsonData jsonData) {
        super(dispatcher, jsonData);
        this.params = jsonData.optString("params");
    }

}
