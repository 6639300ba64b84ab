/*
 * Closes the owning open dialog with dismissAllowingStateLoss, avoiding the state-loss exception a
 * plain dismiss can throw after onSaveInstanceState.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.RedPacketOpenDialogFragment as NewRedPacketOpenDialogFragment

internal class RedPacketOpenCloseClickListener(
    private val owner: NewRedPacketOpenDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.dismissAllowingStateLoss()
    }
}
