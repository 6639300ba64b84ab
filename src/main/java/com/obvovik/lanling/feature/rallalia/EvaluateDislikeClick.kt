package com.obvovik.lanling.feature.rallalia

import android.view.View
import android.widget.TextView
import app.rallalia.request.RallaLiaRequests
import app.rallalia.ui.EvaluateDialogFragment
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum

/**
 * Rates the matched user BAD (the user is bound to the button); the other choice is hidden so
 * only the chosen rating stays visible. A button with no user does nothing.
 */
class EvaluateDislikeClick(private val fragment: EvaluateDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        (ViewUtils.getViewTag(view) as? User)?.let {
            RallaLiaRequests.requestEvaluate(Any(), it.uid, EvaluateEnum.BAD)
            val event = ViewUtils.newEvent("video_match_evaluate_click")
            ViewUtils.putParam(event, "evaluate", EvaluateEnum.BAD.type)
            ViewUtils.logEvent(event)
            fragment.view?.findViewById<TextView>(R.id.like)?.visibility = View.GONE
        }
    }
}
