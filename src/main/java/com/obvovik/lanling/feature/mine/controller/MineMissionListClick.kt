/*
 * Click handler that opens the mission list through the router from the mine fragment's host
 * activity, doing nothing while the fragment has no activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router

class MineMissionListClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        val activity = controller.fragment.activity
        if (activity != null ) {
            Router.getInstance().openMissionList(activity)
        }
    }
}
