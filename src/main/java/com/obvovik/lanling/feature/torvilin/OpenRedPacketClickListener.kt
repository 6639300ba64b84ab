/*
 * Stateless click handler, shared as a single object, that posts an OpenRedPacketButtonClickEvent
 * with 0 and the current user from UserData.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.ui.common.UserData
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent

internal object OpenRedPacketClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        val user = UserData.getInstance().user
        OpenRedPacketButtonClickEvent(0, user).post()
    }
}
