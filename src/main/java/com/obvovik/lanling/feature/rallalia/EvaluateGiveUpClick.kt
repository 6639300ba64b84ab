package com.obvovik.lanling.feature.rallalia

import android.view.View
import app.rallalia.ui.EvaluateDialogFragment
import app.util.ViewUtils

/** Gives up matching: the rating dialog closes and no new match is started. */
class EvaluateGiveUpClick(private val fragment: EvaluateDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        ViewUtils.logEvent(ViewUtils.newEvent("video_match_evaluate_dialog_give_up_click"))
        fragment.dismissAllowingStateLoss()
    }
}
