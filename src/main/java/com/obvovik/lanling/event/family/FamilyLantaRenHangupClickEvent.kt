/*
 * Carries the RoomInfo2 item whose hangup entry was clicked.
 */
package com.obvovik.lanling.event.family

import app.family.model.RoomInfo2
import com.obvovik.base.event.BaseEvent

class FamilyLantaRenHangupClickEvent(val item: RoomInfo2) : BaseEvent()
