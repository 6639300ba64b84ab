/*
 * Click handler that opens FamilyMuteMemberActivity for the family id found in the fragment
 * arguments, and does nothing without an id.
 */
package com.obvovik.lanling.feature.family.fragment.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.family.activity.FamilyMuteMemberActivity
import family.setting.BaseFamilySettingFragment

class MuteMemberListListener(
    private val fragment: BaseFamilySettingFragment,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val familyId = fragment.arguments?.getString("key_family_id") ?: return

        val activity: Context? = fragment.activity
        val intent = Intent(activity, FamilyMuteMemberActivity::class.java)
        // The id is passed on under the extra key family_id, which differs from the key_family_id
        // argument key read above.
        intent.putExtra("family_id", familyId)
        activity?.startActivity(intent)
    }
}
