/*
 * On click, posts a family invite event for the user's familyId and also sends a named
 * "family_invitation" event carrying that id.
 */
package com.obvovik.lanling.feature.family.viewholder

import android.view.View

import com.obvovik.lanling.event.family.FamilyInviteFriendEvent

import app.family.model.RoleUserInfo
import app.util.putParam
import app.util.eventOf
import app.util.send

class FamilyInviteClickListener(
    private val itemData: RoleUserInfo
) : (View) -> Unit {

    override fun invoke(it: View) {
         // Here it is the familyId, not the view; a null familyId makes the click do nothing.
         itemData.familyId?.let {
             FamilyInviteFriendEvent(it).post()
             val event = eventOf("family_invitation")
             event.putParam("family_ID", it)
             event.send()
         }
    }
}
