package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.QuickSollatixDialogFragment

/**
 * Dismisses the quick sollatix dialog on click.
 */
class QuickSollatixDismissClickListener(private val dialog:QuickSollatixDialogFragment):(View)->Unit {
    override fun invoke(it: View) {
        dialog.notifyDismiss()
    }
}
