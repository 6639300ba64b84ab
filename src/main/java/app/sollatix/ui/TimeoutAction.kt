/*
 * An Rx completion action for the answer dialog's countdown. It shows "0", records the timeout
 * result, dismisses the dialog and launches RefuseSollatixAction.
 */
package app.sollatix.ui

import android.widget.TextView
import app.context.CommonHelper
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.videocall.data.RefuseSollatixAction
import io.reactivex.functions.Action

class TimeoutAction(private val dialog: QuickSollatixAnswerDialog) : Action {
    override fun run() {
        dialog.requireView().findViewById<TextView>(R.id.count_down).apply {
            text = "0"
            // CountDownConsumer also passes these timeout strings when its tick reaches 20.
            CommonHelper.applyPrefsEntryChecked(
                "timeout", "result", "video_greeting_pop_up_click", "result", "timeout"
            )
            dialog.notifyDismiss()
            ViewUtils.launchTask(RefuseSollatixAction(null))
        }
    }
}
