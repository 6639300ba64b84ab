/*
 * Event with no data, so its type alone is the signal it sends.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseEvent

class IntimacyUpgradeShowTipEvent:BaseEvent() {
}
