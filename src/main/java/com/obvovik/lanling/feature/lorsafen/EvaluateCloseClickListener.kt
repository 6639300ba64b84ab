/*
 * When tapped, logs the same close-click event as the dismiss listener and then closes the
 * evaluation dialog.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import app.util.ViewUtils
import app.lorsafen.ui.LorsaFenEvaluateDialogFragment

class EvaluateCloseClickListener constructor(private val fragment: LorsaFenEvaluateDialogFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        ViewUtils.logEvent(ViewUtils.newEvent("voice_match_evaluate_dialog_close_click"))
        fragment.closeDialog()
    }
}
