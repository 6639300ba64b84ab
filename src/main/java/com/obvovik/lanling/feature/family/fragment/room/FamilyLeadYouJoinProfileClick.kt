/*
 * Opens a family profile for the id held in the clicked view's tag.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog
import app.util.getViewTag
import com.obvovik.lanling.router.Router

class FamilyLeadYouJoinProfileClick(
        private val dialog: FamilyLeadYouJoinBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // the clicked view carries the family id as its tag
        (p1.getViewTag() as? String)?.let { family ->
            Router.getInstance().openFamilyProfile(dialog.requireContext(), family, "family_lead_you_join")
        }
    }
}
