/*
 * Event carrying a payment result: the payment way, whether it succeeded, and the status code.
 */
package com.obvovik.pay.event;

import com.obvovik.base.event.BaseEvent;

public class PayEvent extends BaseEvent {

    public final boolean isSuccess;
    public final String payWay;
    public final String statusCode;

    public PayEvent(String payWay, boolean isSuccess, String statusCode) {
        this.isSuccess = isSuccess;
        this.payWay = payWay;
        this.statusCode = statusCode;
    }
}
