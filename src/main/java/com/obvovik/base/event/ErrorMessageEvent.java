package com.obvovik.base.event;

/**
 * Posted when a tagged request fails; {@link #message} holds the failure text to show (may be
 * empty or null).
 */
public class ErrorMessageEvent extends BaseEventWithTag {

    public final String message;

    public ErrorMessageEvent(Object requestTag, String message) {
        super(requestTag);
        this.message = message;
    }
}
