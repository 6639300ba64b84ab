/*
 * Carries a CheckInInfo object that is already built, rather than raw JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo

class ServerPushCheckInEvent (val checkInInfo: CheckInInfo) : BaseEvent()
