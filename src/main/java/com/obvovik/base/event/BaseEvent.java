/*
 * Base for app events that carry a failure flag and optional FailData and are posted, normally or
 * sticky, on the shared AppEventBus.
 */
package com.obvovik.base.event;

import in.srain.cube.request.FailData;

public class BaseEvent {

    public boolean mFailed;
    public FailData mFailData;

    public BaseEvent() {
    }

    /**
     * @deprecated use {@link #fail(FailData)}
     */
    @Deprecated
    public BaseEvent fail() {
        // The no-argument form sets the flag but leaves mFailData as it was, which is null unless
        // it was set before.
        mFailed = true;
        return this;
    }

    public BaseEvent fail(FailData failData) {
        mFailed = true;
        mFailData = failData;
        return this;
    }

    public boolean isFailed() {
        return mFailed;
    }

    public FailData getFailData() {
        return mFailData;
    }

    public void post() {
        AppEventBus.getInstance().post(this);
    }

    public void postSticky() {
        // Sticky posting keeps this as the latest event of its class on the bus, so subscribers
        // that register later still receive it.
        AppEventBus.getInstance().postSticky(this);
    }
}
