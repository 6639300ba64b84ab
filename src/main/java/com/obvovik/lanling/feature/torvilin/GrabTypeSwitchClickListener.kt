/*
 * Click handler with the same body as GrabTypeClickListener: it opens the grab-type popup for the
 * owning send dialog.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.RedPacketSendDialogFragment as NewRedPacketSendDialogFragment

internal class GrabTypeSwitchClickListener(
    private val owner: NewRedPacketSendDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        NewRedPacketSendDialogFragment.showGrabTypePopup(owner)
    }
}
