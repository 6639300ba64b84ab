/*
 * Dismisses the FamilyLeadYouJoinBottomDialog on click and ignores the clicked view.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog

class FamilyLeadYouJoinCloseClick(
        private val dialog: FamilyLeadYouJoinBottomDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        dialog.dismiss()
    }
}
