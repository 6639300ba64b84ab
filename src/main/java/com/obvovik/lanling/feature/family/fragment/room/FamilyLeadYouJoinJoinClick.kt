/*
 * Asks to join the family named by the dialog's "family_id" argument, with the MEMBER role. It
 * logs a click event first.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.context.CommonHelper
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class FamilyLeadYouJoinJoinClick(
        private val dialog: FamilyLeadYouJoinBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        // Without arguments or a "family_id" entry, nothing is logged or sent. This handler never
        // dismisses the dialog.
        dialog.arguments?.getString("family_id")?.let { family ->
            CommonHelper.logEvent("btn_family_chat_show_click", "family_id", family)
            FamilyData.applyJoinFamily(dialog.requestTag, family, FamilyRole.MEMBER, "family_lead_you_join")
        }
    }
}
