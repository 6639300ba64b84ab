/*
 * Shared click handler for board avatars that opens the profile of the User tagged on the clicked
 * view, using the current top activity.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import app.context.CommonHelper
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import common.ui.ext.getUserTag

/**
 * 顶部头像点击事件
 */
object FamilyBoardTimeLoveAvatarClickListener1 : Function1<View, Unit> {

    override fun invoke(binder: View) {
        // A view with no User tag is ignored.
        val user = binder.getUserTag() as User? ?: return

        // If there is no top activity, nothing opens.
        CommonHelper.getTopActivity("App.getInstance()")?.let {
            Router.getInstance().openUserProfile(it, user)
        }
    }
}
