/*
 * Click handler that starts UserProfessionChooseActivity from the activity that ActivityTracker
 * reports as started, and does nothing when there is none.
 */
package com.obvovik.lanling.feature.profile.activity

import android.content.Intent
import android.view.View
import com.obvovik.lanling.router.Router
import app.core.ActivityTracker

object OpenProfessionChooser: (View)-> Unit{

    override fun invoke(p1: View) {
        Router.getInstance()
        ActivityTracker.getInstance()?.getStartedActivity()?.let {
            it.startActivity(Intent(it, UserProfessionChooseActivity::class.java))

        }
    }

}
