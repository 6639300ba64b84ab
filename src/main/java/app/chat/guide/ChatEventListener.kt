/*
 * Refreshes the presenter's sticker data on every event it receives and ignores the event itself.
 */
package app.chat.guide

import com.obvovik.lanling.feature.chat.controller.ChatViewController
import lib.base.ui.event.EventInfo
import lib.base.ui.event.OnEventListener

internal class ChatEventListener(private val controller: ChatViewController) : OnEventListener {
    override fun onEvent(e: EventInfo?) {
        controller.presenter.stickerData.refresh()
    }
}
