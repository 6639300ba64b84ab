/*
 * Handles the open click in RedPacketOpenDialogFragment: reads the red packet model and target
 * user from the arguments, dismisses the dialog and posts OpenRedPacketButtonClickEvent with the
 * packet's flag and the user.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel
import family.redpacket.dialog.RedPacketOpenDialogFragment

class OpenRedPacketButtonClickListener(private val fragment: RedPacketOpenDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    /**
     * Without a RedPacketModel nothing happens, not even dismissal; with a model but no user, the
     * dialog closes and no event is posted.
     */
    override fun invoke(view: View) {
        (fragment.arguments?.getSerializable("key_red_packet_info") as? RedPacketModel)?.let { redPacketModel ->
            fragment.dismiss()

            (fragment.arguments?.getSerializable("user") as? User)?.let { toUser ->
                OpenRedPacketButtonClickEvent(redPacketModel.flag, toUser).post()
            }
        }
    }

}
