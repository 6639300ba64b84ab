/*
 * Opens the family chat gift bottom sheet for the held chat, family and user when a dialog entry
 * is clicked, whichever entry it was; nothing opens when there is no top activity.
 */
package app.chat.item

import android.content.DialogInterface
import com.obvovik.base.app.App
import app.track.ClickTracker
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog

class FamilyGiftClickListener(val chatId: String, val familyId: String, val user: User) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ClickTracker.trackDialogOnClick(dialog, which)
        val activity = App.getInstance().topActivity
        if (activity != null) {
            FamilyChatGiftBottomSheetDialog.show(
                activity.supportFragmentManager,
                chatId,
                familyId,
                user
            )
        }
    }
}
