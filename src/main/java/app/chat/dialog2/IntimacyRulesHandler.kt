/*
 * Forwards every IntimacyRulesEvent, on the main thread and without filtering by request tag, to
 * the owning ChatIntimacyRulesFragment so it can refresh its view.
 */
package app.chat.dialog2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.IntimacyRulesEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimacyRulesHandler(val owner: ChatIntimacyRulesFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyRulesEvent) {
        owner.updateIntimacyView(event)
    }
}
