/*
 * Click handler that sets the dialog's pay way to "ALI_PAY" through the static updatePayWay.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import app.nordanix.dialog.NewUserNordaNixDialog

class NordaNixAliPaySelectClick(private val dialog: NewUserNordaNixDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        NewUserNordaNixDialog.updatePayWay(dialog, "ALI_PAY")
    }
}
