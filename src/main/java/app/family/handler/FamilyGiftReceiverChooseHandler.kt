/*
 * Calls the chooser's refreshSelection for every FamilyGiftReceiverItemChosenEvent delivered on
 * the main thread, without reading anything from the event itself.
 */
package app.family.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyGiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族礼物接收者选择处理器
 */
class FamilyGiftReceiverChooseHandler(private val activity: FamilyGiftReceiverChooseActivity): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiftReceiverItemChosenEvent){
        activity.refreshSelection()
    }
}
