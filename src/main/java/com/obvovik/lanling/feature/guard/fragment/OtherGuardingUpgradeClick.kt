/*
 * Opens the gift bottom sheet in the fragment's child fragment manager for the User stored under
 * "key_guardee". It passes along the fragment's "from" argument, or an empty string if there is
 * none. If the argument is missing or is not a User, nothing is shown.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherGuardingDetailFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

@Suppress("ClassName")
class OtherGuardingUpgradeClick (
        val fragment: OtherGuardingDetailFragment
): Function1<View, Unit> {
    override fun invoke(it: View) {
        val guardee = fragment.arguments?.getSerializable("key_guardee") as? User

        if (guardee != null) {
            val from: String = fragment.arguments?.getString("from") ?: ""
            ChatGiftBottomSheetDialog.showDialog(fragment.childFragmentManager, guardee, from)
        }
    }
}
