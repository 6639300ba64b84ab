/*
 * Tip-count event for the main chat that adds nothing to its base class.
 */
package com.obvovik.lanling.event.newtip;

import app.newtip.model.NewTipCounter;

public class MainChatTipEvent extends NewTipBaseEvent {
    public MainChatTipEvent(NewTipCounter newTipItem) {
        super(newTipItem);
    }
}
