/*
 * Opens a lottery dialog on the chat gift dialog's parent fragment manager once a new-user lottery
 * status request ends, using the turntable when the request fails.
 */
package app.gift.dialog.chat

import app.gift.dialog.chat.lottery.GiftTurntableDialog
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import app.request.RequestCallback2
import com.obvovik.lanling.event.gift.NewPeopleExclusiveLotteryStatus
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

class ChatGiftLotteryCallback(val dialog: ChatGiftBottomSheetDialog) : RequestCallback2<Any?> {
    override fun onError(error: Throwable) {
        GiftTurntableDialog.show(dialog.parentFragmentManager)
    }
    override fun onSuccess(result: Any?) {
        // The result must be a NewPeopleExclusiveLotteryStatus; resultCode "1" opens the new-user
        // gift dialog, and any other value opens the turntable.
        if ((result as NewPeopleExclusiveLotteryStatus).resultCode == "1") {
            ReceiveNewUserGiftDialog.show(dialog.parentFragmentManager)
        } else {
            GiftTurntableDialog.show(dialog.parentFragmentManager)
        }
    }

}
