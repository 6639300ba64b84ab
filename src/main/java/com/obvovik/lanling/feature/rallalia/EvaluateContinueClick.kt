package com.obvovik.lanling.feature.rallalia

import android.view.View
import app.rallalia.ui.EvaluateDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.event.rallalia.RallaLiaContinueMatchEvent

/** Continues matching: the continue event is posted and the rating dialog closes. */
class EvaluateContinueClick(private val fragment: EvaluateDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        ViewUtils.logEvent(ViewUtils.newEvent("video_match_evaluate_dialog_continue_click"))
        RallaLiaContinueMatchEvent().post()
        fragment.dismissAllowingStateLoss()
    }
}
