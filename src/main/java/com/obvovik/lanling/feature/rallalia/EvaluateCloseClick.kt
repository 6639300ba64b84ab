package com.obvovik.lanling.feature.rallalia

import android.view.View
import app.rallalia.ui.EvaluateDialogFragment
import app.util.ViewUtils

/** Closes the rating dialog (the call screen closes with it). */
class EvaluateCloseClick(private val fragment: EvaluateDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        ViewUtils.logEvent(ViewUtils.newEvent("video_match_evaluate_dialog_close_click"))
        fragment.dismissAllowingStateLoss()
    }
}
