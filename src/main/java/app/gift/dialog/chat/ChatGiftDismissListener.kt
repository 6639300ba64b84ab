/*
 * Closes the chat gift dialog when the bound view is clicked, after recording the click with
 * ClickTracker.
 */
package app.gift.dialog.chat

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

class ChatGiftDismissListener(val dialog: ChatGiftBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        dialog.dismiss()
    }

}
