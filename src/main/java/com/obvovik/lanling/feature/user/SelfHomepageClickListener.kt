/*
 * Click handler that calls the router's openVerifyHuman with the activity and the source
 * "personal_homepage".
 */
package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.router.Router

class SelfHomepageClickListener(private val activity: UserActivity) : Function1<View, Unit> {

    override fun invoke(it: View) {
        Router.getInstance().openVerifyHuman(activity, "personal_homepage")
    }
}
