/*
 * Works like PermissionDeniedAction but takes a String argument, which it ignores, before toasting
 * and ending the call.
 */
package app.rallalia.call

import app.core.ToastHelper

internal class PermissionDeniedStringAction(private val controller: RallaLiaCallViewController) : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        this.controller.finishCall()
    }
}
