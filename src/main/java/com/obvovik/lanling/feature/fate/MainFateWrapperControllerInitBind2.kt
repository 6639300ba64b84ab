/*
 * Click handler that ignores the clicked view and opens HowToBeOnTVActivity from the current top
 * activity; it does nothing when no activity is on top.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import com.obvovik.lanling.router.Router

object MainFateWrapperControllerInitBind2 : Function1<View, Unit> {
    override fun invoke(it: View) {
        App.getInstance().topActivity?.let {
            Router.getInstance().openActivityOf(it, HowToBeOnTVActivity::class.java)
        }
    }
}
