/*
 * Click handler that opens the guard list screen through the router from the mine fragment's host
 * activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.feature.guard.activity.GuardListActivity
import com.obvovik.lanling.router.Router

class MineGuardListClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // No screen opens while the fragment has no activity, such as after it is detached.
        val activity = controller.fragment.activity
        if (activity != null ) {
            Router.getInstance().openActivityOf(activity, GuardListActivity::class.java)
        }
    }
}
