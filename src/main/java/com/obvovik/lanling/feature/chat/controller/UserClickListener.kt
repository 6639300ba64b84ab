/*
 * Click listener that records the click with ClickTracker and then, through Router, opens the
 * given user's profile from the controller's activity.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router
import app.track.ClickTracker

internal class UserClickListener(val user: User, val controller: ChatViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.track(v)
        Router.getInstance().openUserProfile(controller.activity, user)
    }
}
