/*
 * Click handler that opens the invite page through the router from the fragment's host activity,
 * passing "mine" as the second argument.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router

class MineInviteClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        val activity = controller.fragment.activity
        if (activity != null) {
            Router.getInstance().openInvite(activity, "mine")
        }
    }
}
