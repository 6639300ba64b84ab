/*
 * Wraps a NewTipCounter for moment comments and hands it unchanged to NewTipBaseEvent.
 */
package com.obvovik.lanling.event.newtip

import app.newtip.model.NewTipCounter

class MomentCommentNoticeEvent(tipItem: NewTipCounter) : NewTipBaseEvent(tipItem)
