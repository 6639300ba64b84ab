/*
 * Marker event with no data; receivers react to its type alone.
 */
package com.obvovik.lanling.event.user;

import com.obvovik.base.event.BaseEvent;

public class RequestLocationPermissionEvent extends BaseEvent {

    public RequestLocationPermissionEvent() {
        super();
    }

}
