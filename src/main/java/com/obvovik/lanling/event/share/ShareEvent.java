package com.obvovik.lanling.event.share;

import com.obvovik.base.event.BaseEvent;

/**
 * 分享后触发的事件
 */
public class ShareEvent extends BaseEvent {

    /**
     * Carries only the outcome flag of the finished share.
     */
    public final boolean isSuccess;

    public ShareEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
