/*
 * Closes the owning red packet dialog with dismissAllowingStateLoss, which also works after the
 * fragment state has been saved.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.NewRedPacketDialogFragment

internal class RedPacketDialogCloseClickListener(
    private val owner: NewRedPacketDialogFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.dismissAllowingStateLoss()
    }
}
