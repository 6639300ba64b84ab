/*
 * Click handler that opens the family profile through the router, using the bound family's chatId
 * and the source "profile".
 */
package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router

class FamilyChatClickListener(private val activity: UserActivity, private val familyInfo: Family) : Function1<View, Unit> {

    override fun invoke(it: View) {
        Router.getInstance().openFamilyProfile(activity, familyInfo.chatId, "profile")
    }
}
