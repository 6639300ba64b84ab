/*
 * Click handler that posts a LeaveFamilyClickEvent carrying the family id from the fragment
 * arguments, and posts nothing when that id is missing.
 */
package com.obvovik.lanling.feature.family.fragment.setting

import android.view.View
import com.obvovik.lanling.event.family.action.LeaveFamilyClickEvent
import family.setting.BaseFamilySettingFragment

class LeaveLayoutListener(
    private val fragment: BaseFamilySettingFragment,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val familyId = fragment.arguments?.getString("key_family_id") ?: return

        LeaveFamilyClickEvent(familyId).post()
    }
}
