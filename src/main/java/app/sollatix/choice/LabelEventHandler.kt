/*
 * Advances the label dialog after each set-label reply for its tag: purpose moves to area, then
 * way, then the pick dialog is opened and this one closed.
 */
package app.sollatix.choice

import android.text.TextUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserSetLabelEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class LabelEventHandler(private val dialog: UserLabelChoiceDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetLabelEvent) {
        // Replies to requests from other dialogs share the bus, so only replies tagged with this
        // dialog's requestTag move the step.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Move on to the next label step; an empty type means all steps are done
        when (dialog.labelType) {
            "purpose" -> dialog.labelType = "area"
            "area" -> dialog.labelType = "way"
            "way" -> dialog.labelType = ""
        }
        if (!TextUtils.isEmpty(dialog.labelType)) {
            dialog.refreshLabels()
        } else {
            UserSchoolgirlChoiceDialog().show(dialog.parentFragmentManager, "UserSchoolgirlChoiceDialog")
            dialog.notifyDismiss()
        }
    }

}
