/*
 * Event that remembers its request tag so receivers can filter events by request.
 */
package com.obvovik.base.event;

public class BaseEventWithTag extends BaseEvent {
    public final Object mRequestTag;

    public BaseEventWithTag(Object requestTag) {
        mRequestTag = requestTag;
    }

    public boolean isFromThisRequestTag(Object requestTag) {
        return (mRequestTag == requestTag);
    }

    public boolean isNotFromThisRequestTag(Object requestTag) {
        // The two checks differ. isFromThisRequestTag needs the same object, while this one uses
        // equals, so two equal but distinct tags make both methods return false. A null stored tag
        // counts as different from any non-null tag.
        if (mRequestTag == requestTag) {
            return false;
        }
        return mRequestTag == null || !mRequestTag.equals(requestTag);
    }
}
