package com.obvovik.base.event;

/**
 * Event answering one request: it carries the tag the request was sent with, so a receiver can
 * drop events meant for another screen ({@link #isNotFromThisRequestTag(Object)}).
 */
public class EventWithRequestTag extends BaseEventWithTag {

    public EventWithRequestTag(Object requestTag) {
        super(requestTag);
    }
}
