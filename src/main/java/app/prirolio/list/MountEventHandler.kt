/*
 * Forwards each MyMountEvent from EventBus to the mount list's onListEvent, with delivery on the
 * main thread so the list can touch views.
 */
package app.prirolio.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.MyMountEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MountEventHandler internal constructor(val mountList:MountDressList) : SimpleEventHandler(){

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyMountEvent){
        mountList.onListEvent(event)
    }
}
