/*
 * Click handler that opens the VIP product list with "vip_center" and an empty string as
 * arguments, from the mine fragment's host activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router

class MineVipCenterClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val activity = controller.fragment.activity
        if (activity != null ) {
            Router.getInstance().openVipProductList(activity, "vip_center", "")
        }
    }
}
