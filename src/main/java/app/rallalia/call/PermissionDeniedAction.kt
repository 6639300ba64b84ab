/*
 * No-argument callback for denied permissions: it shows a long toast and ends the call through the
 * controller.
 */
package app.rallalia.call

import app.core.ToastHelper

internal class PermissionDeniedAction(private val controller: RallaLiaCallViewController) : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        this.controller.finishCall()
    }
}
