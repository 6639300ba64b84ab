/*
 * Wraps a NewTipCounter for moment likes and also exposes it as the public tipItem property.
 */
package com.obvovik.lanling.event.newtip

import app.newtip.model.NewTipCounter

class MomentLikeNoticeEvent(val tipItem: NewTipCounter) : NewTipBaseEvent(tipItem)
