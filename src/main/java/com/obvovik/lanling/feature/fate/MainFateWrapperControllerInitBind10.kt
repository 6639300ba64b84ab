/*
 * Click handler that reads a DialogInfo from the view's tag: when it is available it requests
 * auto-match, and otherwise it shows the message as a toast.
 */
package com.obvovik.lanling.feature.fate

import android.text.TextUtils
import android.view.View
import app.util.ViewUtils
import app.core.ToastHelper
import app.fate.list.FateConstants
import app.notice.model.DialogInfo

class MainFateWrapperControllerInitBind10(private val controller: FateConstants)
    : Function1<View, Unit> {
    override fun invoke(it: View) {
        val dialogInfo = ViewUtils.getTag(it) as DialogInfo?
        if (dialogInfo != null) {
            if (dialogInfo.available) {
                controller.mFateListViewModel!!.onRequestAutoMatch()
            } else if (!TextUtils.isEmpty(dialogInfo.dialogMessage)) {
                ToastHelper.getInstance().showToast(dialogInfo.dialogMessage, true)
            }
        }
    }

}
