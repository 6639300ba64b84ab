/*
 * Click event pairing a text label with a selection flag; the label is final, but the flag can
 * still be changed after construction.
 */
package com.obvovik.lanling.event.user.label;

import com.obvovik.base.event.BaseEvent;

public class UserLabelClickEvent extends BaseEvent {

    public final LabelsEvent.TextLabel item;
    public boolean isSelect;

    public UserLabelClickEvent(LabelsEvent.TextLabel item, boolean isSelect) {
        this.item = item;
        this.isSelect = isSelect;
    }

}
