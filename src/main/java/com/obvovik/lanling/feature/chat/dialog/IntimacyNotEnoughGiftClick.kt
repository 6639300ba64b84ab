/*
 * Gift button handler for the intimacy-not-enough dialog. It needs a User under key_user and a
 * from string in the dialog's arguments, and does nothing if either is missing.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.ui.dialog.IntimacyNotEnoughDialog
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.router.Router

class IntimacyNotEnoughGiftClick(private val dialog: IntimacyNotEnoughDialog) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    (dialog.arguments?.getSerializable("key_user") as? User)?.let { user ->
                        dialog.arguments?.getString("from")?.let { from ->
                            if (IntimacyNotEnoughDialog.forceShow) {
                                // When forceShow is set, a chat with the user opens instead of the
                                // gift sheet.
                                Router.getInstance().openChat(user.uid, "", "user")
                            } else dialog.activity?.supportFragmentManager?.let { fm ->
                                ChatGiftBottomSheetDialog.showDialog(fm, user, from)
                            }
                            // Dismisses after either branch, even when there was no activity to
                            // show the gift sheet in.
                            dialog.notifyDismiss()
                        }
                    }
                
    }
}
