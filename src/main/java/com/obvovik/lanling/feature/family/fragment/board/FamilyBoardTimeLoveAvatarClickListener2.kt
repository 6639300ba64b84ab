/*
 * Same behaviour as the first avatar listener: it opens the profile of the User tagged on the
 * clicked view, on the top activity.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import app.context.CommonHelper
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import common.ui.ext.getUserTag

object FamilyBoardTimeLoveAvatarClickListener2 : Function1<View, Unit> {
    override fun invoke(binder: View) {
        // Views with no User tag are ignored, and nothing opens without a top activity.
        val user = binder.getUserTag() as User? ?: return

        CommonHelper.getTopActivity("App.getInstance()")?.let {
            Router.getInstance().openUserProfile(it, user)
        }
    }
}
