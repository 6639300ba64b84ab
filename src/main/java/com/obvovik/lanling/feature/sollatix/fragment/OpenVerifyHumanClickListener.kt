/*
 * Click handler that dismisses the verify dialog, then routes to human verification with the
 * dialog's activity and SollatixVerifyDialog.fromSource.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.SollatixVerifyDialog
import com.obvovik.lanling.router.Router

class OpenVerifyHumanClickListener(private val dialog:SollatixVerifyDialog):(View)->Unit {
    override fun invoke(it: View) {
        dialog.notifyDismiss()
        // requireActivity throws if the dialog has no activity at this point.
        Router.getInstance().openVerifyHuman(dialog.requireActivity(),SollatixVerifyDialog.fromSource)
    }

}
