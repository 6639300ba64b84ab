/*
 * Event passing one MyRingDressBean to subscribers, with no request tag.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

class DressRingPreviewEvent(val ringDressBean: MyRingDressBean) : BaseEvent()
