package app.video.goddess

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessVideoClickEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Turns a goddess video click event into a call start on the main thread.
 */
class GoddessVideoClickHandler(val fragment: MainVideoChatListFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessVideoClickEvent) {
        MainVideoChatListFragment.startVideoCall(fragment, event)
    }
}
