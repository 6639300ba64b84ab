package app.livechat.item

import android.view.View
import app.track.ClickTracker
import app.chat.message.received.GiftMessage
import app.util.getItemData
import com.obvovik.lanling.event.live.LiveUserInfoEvent

/**
 * A tap on a gift row opens the sender's live profile panel.
 */
internal object GiftClickListener : View.OnClickListener{

    override fun onClick(v: View?) {
        // Rapid repeat taps are ignored and do not post the event again.
        if (ClickTracker.isActionContinuous(v)) return
        val message = v.getItemData<GiftMessage>()
        if (message != null) {
            LiveUserInfoEvent(message.user).post()
        }
    }

}
