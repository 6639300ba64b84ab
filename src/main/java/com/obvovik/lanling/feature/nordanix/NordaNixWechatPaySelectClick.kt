/*
 * Click handler that sets the dialog's pay way to "WECHAT_PAY" through the static updatePayWay.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import app.nordanix.dialog.NewUserNordaNixDialog

class NordaNixWechatPaySelectClick(private val dialog: NewUserNordaNixDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        NewUserNordaNixDialog.updatePayWay(dialog, "WECHAT_PAY")
    }
}
