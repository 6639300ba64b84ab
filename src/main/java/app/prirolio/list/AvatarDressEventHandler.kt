/*
 * Relays each PriroLioAvatarEvent from EventBus, delivered on the main thread, to the avatar
 * list's onListEvent, so list changes happen on the UI thread.
 */
package app.prirolio.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioAvatarEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AvatarDressEventHandler internal constructor(val listener:AvatarDressList) : SimpleEventHandler(){

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioAvatarEvent){
        listener.onListEvent(event)
    }
}
