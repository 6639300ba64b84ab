/*
 * Opens the gift sheet for the guarded user when clicked, reading the target user and the source
 * tag from the fragment's arguments.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherNobodyDetailFragment
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

class ShowGiftClickListener(
    private val fragment: OtherNobodyDetailFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        val toUser = fragment.arguments?.getSerializable("key_guardee") as? User
        // Without a User stored under key_guardee, the click does nothing.
        if (toUser != null) {
            val from = fragment.arguments?.getString("from") ?: ""
            ChatGiftBottomSheetDialog.showDialog(fragment.childFragmentManager, toUser, from)
        }
    }
}
