/*
 * Handles the refuse click on the answer dialog. It tracks the click, passes the "failure" result
 * strings to CommonHelper, dismisses the dialog, then launches RefuseSollatixAction.
 */
package app.sollatix.ui

import android.view.View
import app.context.CommonHelper
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.feature.videocall.data.RefuseSollatixAction

class RefuseClickListener(private val dialog: QuickSollatixAnswerDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        CommonHelper.applyPrefsEntryChecked(
            "failure", "result", "video_greeting_pop_up_click", "result", "failure"
        )
        // TimeoutAction uses the same dismiss-then-refuse steps, but with "timeout".
        dialog.notifyDismiss()
        ViewUtils.launchTask(RefuseSollatixAction(null))
    }
}
