/*
 * Adds no fields of its own; the sender and JSON payload go straight to the base class.
 */
package com.obvovik.lanling.event.videocall;

import com.obvovik.base.event.BaseJsonEvent;

import in.srain.cube.request.JsonData;

/**
 * 通知客户端拉取视频sdk
 */
public class VideoCallLaunchEvent extends BaseJsonEvent {
    public VideoCallLaunchEvent(Object sender, JsonData data) {
        super(sender, data);
    }
}
