/*
 * Event holding a tip counter plus its count read once at construction, so later changes to the
 * counter do not change num.
 */
package com.obvovik.lanling.event.newtip;

import com.obvovik.base.event.BaseEvent;

import app.newtip.model.NewTipCounter;

public class NewTipBaseEvent extends BaseEvent {

    public final NewTipCounter newTipItem;
    public final int num;

    public NewTipBaseEvent(NewTipCounter newTipItem) {
        this.newTipItem = newTipItem;
        this.num = newTipItem.getCount().get();
    }
}
