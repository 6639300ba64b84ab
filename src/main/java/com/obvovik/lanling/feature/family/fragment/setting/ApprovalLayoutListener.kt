/*
 * Click handler that, given a family id in the fragment arguments, hides the request-count dot and
 * opens FamilyApplyJoinListActivity for that family, doing nothing when the id is absent.
 */
package com.obvovik.lanling.feature.family.fragment.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.activity.FamilyApplyJoinListActivity
import com.obvovik.lanling.widget.textview.RemindDot
import family.setting.BaseFamilySettingFragment

class ApprovalLayoutListener(
    private val fragment: BaseFamilySettingFragment,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Returns before touching the view, so the dot stays visible when no id was passed.
        val familyId = fragment.arguments?.getString("key_family_id") ?: return

        fragment.requireView().findViewById<RemindDot>(R.id.family_request_count).apply {
            visibility = View.GONE
        }

        val activity: Activity? = fragment.activity
        val intent = Intent(activity, FamilyApplyJoinListActivity::class.java)
        intent.putExtra("family_id", familyId)
        activity?.startActivity(intent)
    }
}
