/*
 * When tapped, logs a dialog-close click event and then closes the evaluation dialog.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.util.ViewUtils
import app.lorsafen.ui.LorsaFenEvaluateDialogFragment

class DismissEvaluateClickListener constructor(private val fragment: LorsaFenEvaluateDialogFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // The event is logged before the dialog closes.
        ViewUtils.logEvent(ViewUtils.newEvent("voice_match_evaluate_dialog_close_click"))
        fragment.closeDialog()
    }
}
