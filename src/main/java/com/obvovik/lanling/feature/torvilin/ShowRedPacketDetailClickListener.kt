/*
 * Opens the red packet detail dialog from the open dialog. It passes on the red packet id from the
 * owner's arguments under the same key. The detail dialog is shown in the owner's child fragment
 * manager, tagged with NewRedPacketDetailDialog.TAG.
 */
package com.obvovik.lanling.feature.torvilin

import android.os.Bundle
import android.view.View
import app.feature.redpacket.NewRedPacketDetailDialog
import app.feature.redpacket.RedPacketOpenDialogFragment as NewRedPacketOpenDialogFragment

internal class ShowRedPacketDetailClickListener(
    private val owner: NewRedPacketOpenDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val redPacketId = owner.arguments?.getString("key_red_packet_id")
        // With no id in the arguments, the click does nothing.
        redPacketId?.also {
            owner.childFragmentManager.apply fragmentManager@{
                NewRedPacketDetailDialog().apply {
                    arguments = Bundle().apply {
                        putString("key_red_packet_id", redPacketId)
                    }
                    show(this@fragmentManager, NewRedPacketDetailDialog.TAG)
                }
            }
        }
    }
}
