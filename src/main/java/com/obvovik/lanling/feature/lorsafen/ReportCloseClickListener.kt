/*
 * When tapped, closes the report dialog without sending anything.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.lorsafen.ui.LorsaFenReportDialogFragment

class ReportCloseClickListener constructor(private val fragment: LorsaFenReportDialogFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        fragment.closeDialog()
    }
}
