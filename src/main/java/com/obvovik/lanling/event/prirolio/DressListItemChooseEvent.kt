/*
 * Serializable event holding a BaseDressBean in a var property, so the reference can be reassigned
 * after the event is posted.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import java.io.Serializable

class DressListItemChooseEvent(var baseDressBean: BaseDressBean) : BaseEvent(), Serializable {
}
