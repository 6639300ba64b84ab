/*
 * Reacts to a tap on the "bad" rating in the evaluation dialog, for the user stored in the tapped
 * view's tag. It sends a BAD evaluation for that user's uid and records the BAD type through the
 * prefs helper. It then hides the dialog's "like" control.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import android.widget.TextView
import app.util.ViewUtils
import app.context.CommonHelper
import app.lorsafen.ui.LorsaFenEvaluateDialogFragment
import f.a.a.a.n1.request.LorsaFenRequests
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum

class BadEvaluateClickListener constructor(private val fragment: LorsaFenEvaluateDialogFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        (ViewUtils.getViewTag(view) as User?)?.let {
            // Nothing runs when the tag is null; the first argument is a fresh Any() on every tap.
            LorsaFenRequests.submitEvaluation(Any(), it.uid, EvaluateEnum.BAD)
            EvaluateEnum.BAD.type.apply {
                // The BAD type value is passed as both the first and the last argument.
                CommonHelper.applyPrefsEntryChecked(
                    this,
                    "evaluate",
                    "voice_match_evaluate_request_start",
                    "evaluate",
                    this
                )
            }
            // This is a no-op when the fragment has no view.
            fragment.view?.findViewById<TextView>(R.id.like)?.visibility = View.GONE
        }

    }
}
