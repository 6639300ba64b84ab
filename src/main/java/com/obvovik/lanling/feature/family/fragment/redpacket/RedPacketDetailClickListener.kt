/*
 * Opens RedPacketDetailDialog as a child of the open dialog, passing the packet id from its
 * arguments; with no id the click does nothing.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.dialog.RedPacketDetailDialog
import family.redpacket.dialog.RedPacketOpenDialogFragment

class RedPacketDetailClickListener(private val fragment: RedPacketOpenDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.arguments?.getString("key_red_packet_id")?.let {
            RedPacketDetailDialog.show(fragment.childFragmentManager, it)
        }
    }

}
