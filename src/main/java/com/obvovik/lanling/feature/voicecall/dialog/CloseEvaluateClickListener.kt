/*
 * A click handler that dismisses the evaluation dialog, allowing state loss.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import android.view.View
import voicecall.evaluate.VideoCallEvaluateDialogFragment

class CloseEvaluateClickListener(
    private val dialog: VideoCallEvaluateDialogFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Allowing state loss avoids a crash when the click lands after the host has saved its
        // state.
        dialog.dismissAllowingStateLoss()
    }
}
