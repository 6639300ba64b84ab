/*
 * A no-argument function that shows the evaluation dialog under its TAG, so it can be passed
 * wherever a plain callback is expected.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import androidx.fragment.app.FragmentManager
import voicecall.evaluate.VideoCallEvaluateDialogFragment

class ShowEvaluateDialog(
    private val dialogFragment: VideoCallEvaluateDialogFragment,
    private val supportFragmentManager: FragmentManager
) : () -> Unit {

    override fun invoke() {
        dialogFragment.show(supportFragmentManager, VideoCallEvaluateDialogFragment.TAG)
    }
}
