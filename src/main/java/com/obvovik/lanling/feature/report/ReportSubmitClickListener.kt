package com.obvovik.lanling.feature.report

import android.view.View
import app.report.ReportController

/** The report screen's submit button: runs ReportSubmitAction for the controller's draft. */
internal class ReportSubmitClickListener(private val controller: ReportController) : View.OnClickListener {
    override fun onClick(v: View) {
        ReportSubmitAction(controller).invoke(v)
    }
}
