/*
 * Click handler that opens the unregister login page through the router, passing "mine" as the
 * second argument, when the fragment has a host activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router

class MineUnregisterLoginClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        val activity = controller.fragment.activity
        if (activity != null) {
            Router.getInstance().openLoginUnRegister(activity, "mine")

        }
    }
}
