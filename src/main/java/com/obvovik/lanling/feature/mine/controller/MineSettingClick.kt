/*
 * Click handler that opens the settings screen through the router's generic activity launcher,
 * using the mine fragment's host activity.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.feature.setting.activity.SettingActivity
import com.obvovik.lanling.router.Router

class MineSettingClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // Skipped while the fragment is detached.
        val activity = controller.fragment.activity
        if (activity != null ) {
            Router.getInstance().openActivityOf(activity, SettingActivity::class.java)
        }
    }
}
