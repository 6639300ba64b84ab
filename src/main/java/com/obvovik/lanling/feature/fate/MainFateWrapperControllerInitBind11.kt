/*
 * Click handler that ignores the clicked view and shows the bind-phone-number dialog in the
 * controller's context, passing null as the second argument.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import app.fate.list.FateConstants

class MainFateWrapperControllerInitBind11(private val controller: FateConstants)
    : Function1<View, Unit> {
    override fun invoke(it: View) {
        AuthDialogManager.getInstance().showBindPhoneNumberDialog(controller.mContext!!, null)
    }
}
