/*
 * Posts LiveUserInfoEvent for the sender of the TextMessage stored on the tapped view, which
 * LiveHtmlChatHolder stores there on each bind. Nothing is posted when the view holds no
 * TextMessage.
 */
package app.livechat.item

import android.view.View
import app.track.ClickTracker
import app.chat.message.received.TextMessage
import app.util.getItemData
import com.obvovik.lanling.event.live.LiveUserInfoEvent

internal object HtmlClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        // Taps in quick succession after the first are ignored.
        if (ClickTracker.isActionContinuous(v)) return
        val message = v.getItemData<TextMessage>()
        if (message != null) {
            LiveUserInfoEvent(message.user).post()
        }
    }
}
