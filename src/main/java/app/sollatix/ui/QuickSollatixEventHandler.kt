/*
 * Handles bus events for the quick dialog on the main thread. It shows recommended users and
 * toggles a user's selection on click while keeping at least one user selected. On a batch result
 * tagged with the dialog's lock it logs success, dismisses the dialog, shows a toast and requests
 * new recommendations. It reaches the dialog's adapter, lock and view through the dialog it holds.
 */
package app.sollatix.ui

import app.sollatix.request.SollatixRequests
import app.util.ViewUtils
import app.privacy.Preconditions
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.QuickSollatixBatchEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixRecommendEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixUserClickEvent
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickSollatixEventHandler(val dialog: QuickSollatixDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixRecommendEvent) {
        dialog.showUsers(event.users)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixUserClickEvent) {
        dialog.updateSubmitButton()
        // The clicked item comes from the view's tag, and a click without one ends here after the
        // button refresh above.
        val user = ViewUtils.getTag(event.clickView) as QuickSollatixUserItem?
        user ?: return

        val selectedUsers = dialog.adapter.items.filter {
            it.selected
        }
        // Example: with only item A selected, a click on A is refused with a toast, while a click
        // on an unselected B passes and selects it.
        if (selectedUsers.size == 1 && user.selected) {
            // at least one user has to stay selected
            val context = dialog.context ?: return
            Preconditions.showToast(context, dialog.context?.getString(R.string.sollatix_select_one_atleast))
            return
        }

        user.toggle()
        // The check view is updated directly, since no adapter notification follows the toggle.
        event.checkView.isSelected = user.selected
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixBatchEvent) {
        // Batch results from requests sent with any other tag are ignored.
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }
        ViewUtils.logEvent(ViewUtils.newEvent("text_greeting_success"))

        // Dismissal is skipped once the fragment is detached.
        if (!dialog.isDetached) {
            dialog.notifyDismiss()
        }
        // The toast and the follow-up loadRecommend run only while the dialog still has a context.
        dialog.context?.let {
            Preconditions.showToast(
                it,
                dialog.getString(R.string.chat_sollatix_toast_success)
            )
            SollatixRequests.loadRecommend(dialog.lock, "queryNum")
        }
    }

}
