/*
 * Click handler that opens the profile edit screen for the current user from UserData, passing
 * "my_profile" as its last argument.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.router.Router
import app.ui.common.UserData

class MineProfileEditClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Nothing opens without a host activity.
        val activity = controller.fragment.activity
        if (activity != null) {
            val user = UserData.getInstance().user
            Router.getInstance().openUserInfoEdit(activity, user, "my_profile")
        }
    }
}
