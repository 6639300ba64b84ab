/*
 * Opens the report dialog for the current peer, tagged "voice_match", when the owner has a peer
 * id; with a null id the tap does nothing.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import android.view.View
import app.lorsafen.ui.LorsaFenReportDialogFragment

class ReportClickHandler(private val owner: LorsaFenCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        owner.peerFuid?.let {
            LorsaFenReportDialogFragment.show(owner.activity.supportFragmentManager, it, "voice_match")
        }
    }
}
