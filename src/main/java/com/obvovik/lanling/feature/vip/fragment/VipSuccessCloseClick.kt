/*
 * A click handler that closes the given success dialog through its notifyDismiss call.
 */
package com.obvovik.lanling.feature.vip.fragment

import android.view.View
import app.vip.fragment.VipSuccessDialog

class VipSuccessCloseClick(private val dialog: VipSuccessDialog) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        dialog.notifyDismiss()
    }
}
