/*
 * Refreshes the receiver-choosing activity's selection whenever a GiftReceiverItemChosenEvent is
 * posted.
 */
package app.chatroom.gift

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chatroom.gift.GiftReceiverItemChosenEvent
import com.obvovik.lanling.feature.chatroom.activity.ChatroomGiftReceiverChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 点击送礼对象后的事件处理
 */
class GiftReceiverChosenHandler(private val activity: ChatroomGiftReceiverChooseActivity) :
    SimpleEventHandler() {
    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so refreshSelection can touch
     * views even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftReceiverItemChosenEvent) {
        activity.refreshSelection()
    }
}
