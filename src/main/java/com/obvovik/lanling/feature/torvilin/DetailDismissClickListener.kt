/*
 * Click handler that dismisses the red packet detail dialog it was built with.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.feature.redpacket.NewRedPacketDetailDialog

internal class DetailDismissClickListener(
    private val owner: NewRedPacketDetailDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.dismiss()
    }
}
