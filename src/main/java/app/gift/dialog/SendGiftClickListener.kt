/*
 * Sends the dialog's gift to the wall for the dialog's user on click. Every argument is read from
 * the dialog at click time, so the dialog's fields must already be set.
 */
package app.gift.dialog

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.gift.data.GiftData

internal class SendGiftClickListener(private val dialog: SendGiftDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        GiftData.giveGiftWall(
            dialog.requestTag,
            dialog.user.uid,
            dialog.relationId,
            dialog.chatId,
            dialog.itemData.gift.id,
            dialog.source,
            "normal"
        )
    }

}
