/*
 * Click handler whose only action is calling notifyDismiss on the given SollatixVerifyDialog.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.SollatixVerifyDialog

class SollatixVerifyDismissClickListener(private val dialog:SollatixVerifyDialog):(View)->Unit {
    override fun invoke(it: View) {
        dialog.notifyDismiss()
    }
}
