/*
 * Click handler that asks the send dialog's class to show its grab-type popup for the owning
 * fragment instance.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.RedPacketSendDialogFragment as NewRedPacketSendDialogFragment

internal class GrabTypeClickListener(
    private val owner: NewRedPacketSendDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        NewRedPacketSendDialogFragment.showGrabTypePopup(owner)
    }
}
