/*
 * Reports a click on a mic-queue entry, pairing the clicked user with an action string whose
 * defined values are ACTION_ENABLE and ACTION_DISABLE.
 */
package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class MicQueueItemClickEvent(val action: String, val user: User) : BaseEvent() {
    companion object {
        const val ACTION_ENABLE = "enable"
        const val ACTION_DISABLE = "disable"
    }
}
