/*
 * Click event carrying one LuckYouRechargeDialog.SkyLightCount item and nothing else.
 */
package com.obvovik.lanling.event.family.luckyou

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouRechargeDialog

class SkyLightCountItemClickEvent(val item: LuckYouRechargeDialog.SkyLightCount) : BaseEvent() {

}
