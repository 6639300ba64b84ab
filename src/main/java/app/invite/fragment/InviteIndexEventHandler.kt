/*
 * Stores each InviteIndexEvent it receives on the fragment, where the share button's listener
 * reads it later.
 */
package app.invite.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteIndexEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteIndexEventHandler(val fragment: TabItem) : SimpleEventHandler() {

    /**
     * Delivered on the main thread, so the fragment field is written from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : InviteIndexEvent){
        fragment.inviteIndexEvent = event
    }
}
