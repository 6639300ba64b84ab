/*
 * Event reporting a feed video click as the item's position plus the feed id string passed in.
 */
package com.obvovik.lanling.event.moment;

import com.obvovik.base.event.BaseEvent;

public class FeedVideoClickEvent extends BaseEvent {
    public final int position;
    public final String fid;

    public FeedVideoClickEvent(int position, String fid){
        this.position = position;
        this.fid = fid;
    }
}
