/*
 * Event reporting a selected gift plus an integer type; the one-argument constructor delegates to
 * the two-argument one with -1 as the type.
 */
package com.obvovik.lanling.event.gift;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.lanling.feature.gift.model.Gift;

public class GiftSelectEvent extends BaseEvent {

    public final Gift item;
    public final int type;

    public GiftSelectEvent(Gift gift) {
        this(gift, -1);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChatGiftSelectEvent{");
        sb.append("item=").append(item);
        sb.append('}');
        sb.append(type);
        return sb.toString();
    }

    public GiftSelectEvent(Gift item, int type) {
        this.item = item;
        this.type = type;
    }
}
