/*
 * Marker event with no data; its type alone carries the signal.
 */
package com.obvovik.lanling.event.user;

import com.obvovik.base.event.BaseEvent;

public class ReqLocationPermissionSuccessEvent extends BaseEvent {

    public ReqLocationPermissionSuccessEvent() {
        super();
    }
}
