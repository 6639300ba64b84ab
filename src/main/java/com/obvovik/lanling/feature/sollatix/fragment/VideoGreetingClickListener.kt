/*
 * Click handler on the quick sollatix choice dialog for video greetings. It records a
 * video_greeting_click event, then opens a single QuickSollatixLaunchDialog while video greetings
 * remain, or the goddess info screen when none do.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.QuickSollatixChoiceDialog
import app.util.ViewUtils
import app.util.trackEvent
import com.obvovik.lanling.router.Router

class VideoGreetingClickListener(private val dialog:QuickSollatixChoiceDialog):(View)->Unit {
    override fun invoke(it: View) {
        trackEvent(ViewUtils.buildEvent("video_greeting_click"))
        // Any count of zero or below takes the goddess info branch.
        if(QuickSollatixChoiceDialog.videoAvailableNum>0){
            val act=dialog.activity
            // A choice dialog with no activity ignores the click.
            if (act == null) {
                return
            }
            val fragmentManager = act.supportFragmentManager
            // Looking up by TAG reuses a launch dialog that is already shown, so repeated taps do
            // not stack copies; this local name shadows the dialog field.
            val dialog = fragmentManager.findFragmentByTag(QuickSollatixLaunchDialog.TAG) as? QuickSollatixLaunchDialog
                ?: QuickSollatixLaunchDialog()
            if (!dialog.isAdded) {
                dialog.show(fragmentManager, QuickSollatixLaunchDialog.TAG)
            }
        }else{
            val act=dialog.activity
            if(act==null){
                return
            }
            Router.getInstance().openGoddessInfo(act)
        }

    }
}
