/*
 * Click handler that opens the verify-human page, passing "mine_tab", from the mine fragment's
 * host activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router

class MineVerifyHumanClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // It acts only once the controller holds a userMineEvent.
        if (controller.userMineEvent != null) {
            val activity = controller.fragment.activity
            if (activity != null) {
                Router.getInstance().openVerifyHuman(activity, "mine_tab")
            }
        }
    }
}
