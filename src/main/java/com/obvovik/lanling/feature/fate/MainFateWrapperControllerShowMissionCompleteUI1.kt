/*
 * Click handler that starts UserProfileActivity from the controller's context, which must be
 * non-null because it also builds the Intent.
 */
package com.obvovik.lanling.feature.fate

import android.content.Intent
import android.view.View
import app.fate.list.FateConstants
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity

class MainFateWrapperControllerShowMissionCompleteUI1(private val controller: FateConstants)
    : Function1<View, Unit> {
    override fun invoke(it: View) {
        controller.mContext!!.startActivity(Intent(controller.mContext, UserProfileActivity::class.java))
    }
}
