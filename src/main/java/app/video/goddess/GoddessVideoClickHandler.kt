package app.video.goddess

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.remoteconfig.RemoteConfigUpdateEvent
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

    /** The banner is rebuilt from the config that came after the page was first shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoteConfigUpdateEvent) {
        fragment.showActivities()
    }
}
