package app.videocall.call

import app.ui.common.UserData
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The video call screen's bus events: order checks for this call, shield covers, and gifts sent
 * or received between the two users (played one after another).
 */
class VideoCallEventSubscriber(private val controller: VideoCallViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // A false result means the order no longer pays for the call.
        if (!event.result) {
            controller.hangupCall("check_order_status", false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoShieldEvent) {
        controller.showShieldEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // Only gifts from the peer of this call are shown here.
        if (event.senderUid == controller.peerFuid) {
            playOrQueue(event.gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftAndSendMessageEvent) {
        event.gifts.filter { it.toUid == controller.peerFuid && UserData.getInstance().isSelf(it.fromUid) }
            .forEach { playOrQueue(it) }
    }

    private fun playOrQueue(gift: NormalGift) {
        if (controller.giftPlaying) {
            controller.giftQueue.offer(gift)
        } else {
            controller.showGiftAnimation(gift)
        }
    }
}
