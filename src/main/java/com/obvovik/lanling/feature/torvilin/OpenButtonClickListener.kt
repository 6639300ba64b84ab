package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.RedPacketOpenDialogFragment as NewRedPacketOpenDialogFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent

internal class OpenButtonClickListener(
    private val owner: NewRedPacketOpenDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val redPacketInfo = owner.arguments?.getSerializable("key_red_packet_info")
        // The click acts only when the stored info is a TorviLinOpenResultEvent, and the event is
        // posted only when a User is also stored.
        if (redPacketInfo is TorviLinOpenResultEvent) {
            owner.dismissAllowingStateLoss()
            (owner.arguments?.getSerializable("user") as? User)?.also {
                OpenRedPacketButtonClickEvent(0, it).post()
            }
        }
    }
}
