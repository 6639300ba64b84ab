/*
 * Event passing a read-only BaseDressBean reference to subscribers.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

class DressPreviewEvent(val baseDressBean: BaseDressBean ) : BaseEvent() {
}
