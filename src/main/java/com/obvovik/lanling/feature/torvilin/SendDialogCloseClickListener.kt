/*
 * Closes the owning send dialog with dismissAllowingStateLoss; nothing from the form is read or
 * sent on this path.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.RedPacketSendDialogFragment as NewRedPacketSendDialogFragment

internal class SendDialogCloseClickListener(
    private val owner: NewRedPacketSendDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.dismissAllowingStateLoss()
    }
}
