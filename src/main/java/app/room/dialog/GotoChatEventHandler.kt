package app.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.GotoUserChatEvent
import f.b0.a.e.e0
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens on the main thread and reacts to any chat-open request the same way.
 */
class GotoChatEventHandler : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GotoUserChatEvent) {
        e0.a(e0.k("open_chat"))
    }
}
