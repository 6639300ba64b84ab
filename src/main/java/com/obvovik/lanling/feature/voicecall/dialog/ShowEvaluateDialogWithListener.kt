/*
 * A no-argument function that attaches a destroy listener to the evaluation dialog and then shows
 * it under its TAG.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import voicecall.evaluate.VideoCallEvaluateDialogFragment

class ShowEvaluateDialogWithListener(
    private val dialogFragment: VideoCallEvaluateDialogFragment,
    private val destroyListener: BaseFragment.OnDestroyListener,
    private val supportFragmentManager: FragmentManager
) : () -> Unit {

    override fun invoke() {
        // The listener is set before show. That way it is already in place for the fragment's
        // whole lifecycle, including an early destroy.
        dialogFragment.onDestroyListener = destroyListener
        dialogFragment.show(supportFragmentManager, VideoCallEvaluateDialogFragment.TAG)
    }
}
