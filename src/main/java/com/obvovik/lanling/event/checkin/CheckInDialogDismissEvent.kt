/*
 * An event with no data, so subscribers react to its class alone.
 */
package com.obvovik.lanling.event.checkin

import com.obvovik.base.event.BaseEvent

class CheckInDialogDismissEvent : BaseEvent()
