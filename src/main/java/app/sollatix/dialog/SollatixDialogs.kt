/*
 * Shows SollatixVerifyDialog on the started activity, passing source and cancelability through the
 * dialog's companion fields, which onViewReady reads.
 */
package app.sollatix.dialog

import androidx.fragment.app.FragmentActivity
import app.sollatix.ui.SollatixVerifyDialog
import com.obvovik.base.app.App

fun showVerifyDialog(fromSource: String, isCancelable: Boolean) {
    val activity = App.getInstance().getStartedActivity()

    // Nothing is shown when no FragmentActivity is started or it is destroyed.
    if (activity is FragmentActivity && !activity.isDestroyed) {
        val fm = activity.supportFragmentManager
        val d = SollatixVerifyDialog()
        SollatixVerifyDialog.fromSource = fromSource
        SollatixVerifyDialog.isCancelable = isCancelable
        // This sets the fragment's own flag, and the companion flag is applied later in
        // onViewReady.
        d.isCancelable = false
        d.show(fm, SollatixVerifyDialog.TAG)
    }
}
