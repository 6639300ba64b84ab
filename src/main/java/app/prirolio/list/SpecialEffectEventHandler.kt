/*
 * Passes each SpecialEffectEvent from EventBus to the special effect list's onListEvent,
 * delivering on the main thread so the list may update its views.
 */
package app.prirolio.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.SpecialEffectEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpecialEffectEventHandler internal constructor(val effectList:SpecialEffectList) : SimpleEventHandler(){

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SpecialEffectEvent){
        effectList.onListEvent(event)
    }
}
