/*
 * Finishes a withdrawal started from the account-details screen: every withdraw event hides the
 * progress dialog, and on success a result dialog is shown whose dismissal closes the activity.
 */
package app.invite.ui

import app.base.sheet.BaseDialogFragment
import app.invite.dialog.InviteWithdrawResultDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawInfoActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawInfoEventHandler(private val activity: InviteWithdrawInfoActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: InviteWithdrawEvent) {
        activity.progressDialog.dismiss()
        // On failure only the progress dialog goes away, so the user stays on the form and can
        // submit again.
        if (!evt.isFailed) {
            val result = evt.result
            val msg = evt.msg
            val dialog = InviteWithdrawResultDialog(result, msg)
            dialog.setOnDismissListener(object : BaseDialogFragment.DismissListener {
                override fun onDismiss() {
                    activity.finish()
                }
            }
            )
            dialog.show(activity.supportFragmentManager, "InviteWithdrawResultDialog")
        }
    }
}
