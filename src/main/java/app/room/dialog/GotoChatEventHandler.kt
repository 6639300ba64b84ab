/*
 * Logs an open_chat event on the main thread each time a GotoUserChatEvent is posted; the event's
 * contents are not read.
 */
package app.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.GotoUserChatEvent
import app.util.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GotoChatEventHandler : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GotoUserChatEvent) {
        ViewUtils.logEvent(ViewUtils.createEvent("open_chat"))
    }
}
