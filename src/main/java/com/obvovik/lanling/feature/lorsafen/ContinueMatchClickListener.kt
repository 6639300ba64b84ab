/*
 * When tapped, posts a continue-match event and then closes the evaluation dialog.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.lorsafen.ui.LorsaFenEvaluateDialogFragment
import com.obvovik.lanling.event.lorsafen.LorsaFenContinueMatchEvent

class ContinueMatchClickListener constructor(private val fragment: LorsaFenEvaluateDialogFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // The event is posted before the dialog closes.
        LorsaFenContinueMatchEvent().post()
        fragment.closeDialog()
    }
}
