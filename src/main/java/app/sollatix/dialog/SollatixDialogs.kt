package app.sollatix.dialog

import app.sollatix.ui.SollatixVerifyDialog
import com.obvovik.base.app.App

/**
 * After a greeting the server may ask the user to verify and record a voice first: this shows
 * SollatixVerifyDialog on the top activity, with the screen it came from and whether it may be
 * closed (the dialog reads both from its shared fields). Nothing shows without a started
 * FragmentActivity, or while one is already showing there.
 */
object SollatixDialogs {

    @JvmStatic
    fun getInstance(): SollatixDialogs = this

    fun showVerifyAndVoiceDialog(from: String?, cancelable: Boolean) {
        val activity = App.getInstance().topActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        val manager = activity.supportFragmentManager
        if (manager.findFragmentByTag(SollatixVerifyDialog.TAG) != null) return
        SollatixVerifyDialog.fromSource = from
        SollatixVerifyDialog.isCancelable = cancelable
        SollatixVerifyDialog().show(manager, SollatixVerifyDialog.TAG)
    }

    fun showSollatixDialog(from: String?, cancelable: Boolean) = showVerifyAndVoiceDialog(from, cancelable)

    fun show(from: String?, cancelable: Boolean) = showVerifyAndVoiceDialog(from, cancelable)

    fun setFlag(from: String?, cancelable: Boolean) = showVerifyAndVoiceDialog(from, cancelable)
}
