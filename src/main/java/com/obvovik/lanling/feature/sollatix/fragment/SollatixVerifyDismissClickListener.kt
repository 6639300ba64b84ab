package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.SollatixVerifyDialogFragment

/**
 * Dismisses the verify dialog on click.
 */
class SollatixVerifyDismissClickListener(private val dialog:SollatixVerifyDialogFragment):(View)->Unit {
    override fun invoke(it: View) {
        dialog.notifyDismiss()
    }
}
