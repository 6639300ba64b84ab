/*
 * Wraps a general moment NewTipCounter and passes it straight to NewTipBaseEvent.
 */
package com.obvovik.lanling.event.newtip

import app.newtip.model.NewTipCounter

class MomentNoticeEvent(tipItem: NewTipCounter) : NewTipBaseEvent(tipItem)
