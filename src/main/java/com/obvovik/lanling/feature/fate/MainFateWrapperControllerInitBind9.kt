/*
 * Click handler that passes the clicked view's tag, which must be a String or null, to the
 * router's openBrowser; a null tag does nothing.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import app.util.ViewUtils
import app.fate.list.FateConstants
import com.obvovik.lanling.router.Router

class MainFateWrapperControllerInitBind9(private val controller: FateConstants)
    : Function1<View, Unit> {
    override fun invoke(it: View) {
        (ViewUtils.getTag(it) as String?)?.let {
            Router.getInstance().openBrowser(controller.mContext!!, it)
        }
    }
}
