/*
 * Click handler that sends a family invite through FamilyData, passing the activity's requestTag,
 * the profile user's uid from the bound event and the family's id.
 */
package com.obvovik.lanling.feature.user

import android.view.View
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.model.Family

class FamilyInfoClickListener(private val activity: UserActivity, private val mBoundEvent: UserHomePageEvent, private val familyInfo: Family) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        FamilyData.inviteJoinFamily(activity.requestTag, mBoundEvent.user.uid, familyInfo.id)
    }

}
