/*
 * Handles the end of an SVGA gift animation. The finished gift is read from the view's tag. If it
 * is a supplication gift sent by the current user, a follow-up coin animation is loaded and handed
 * to ChatRoomGiftSvgaConsumer, and giftAnimating is set back to true. Otherwise the next queued
 * gift is started.
 */
package app.chatroom.listener

import android.view.View
import android.widget.ImageView
import app.config.AnimCache
import app.util.ViewUtils
import app.ui.common.UserSession
import com.opensource.svgaplayer.SVGACallback
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import com.obvovik.lanling.feature.gift.model.NormalGift

/**
 * 聊天室礼物动画监听
 */
class ChatRoomGiftAnimationListener(private val controller: ChatRoomViewController) : SVGACallback {
    override fun onRepeat() {

    }

    override fun onFinished() {
        val view: ImageView = controller.viewBinding.svgaAnimationView
        view.visibility = View.GONE
        controller.giftAnimating = false
        val giftHandler:NormalGift? = ViewUtils.getViewTagValue(view) as NormalGift?
        if (giftHandler != null &&
            giftHandler.isSupplicationGift() &&
            UserSession.instance.isCurrentUser(giftHandler.fromUid)
        ) {
            controller.giftAnimating = true
            // Clearing the tag means the follow-up animation's own finish finds no gift on this
            // view and goes to the queue instead of taking this branch again.
            ViewUtils.setViewTagSafe(controller.viewBinding.svgaAnimationView, null)
            controller.giftDisposable = AnimCache
                .load("supplication_coin_send.svga")
                .compose(ViewUtils::jsonToKotlin)
                .doOnError {
                    controller.giftAnimating = false
                    if (!controller.giftQueue.isEmpty()) {
                        controller.showGiftAnimation(controller.giftQueue.poll())
                    }
                }
                .subscribe(ChatRoomGiftSvgaConsumer(controller, giftHandler), ChatRoomErrorConsumer)
        } else if (!controller.giftQueue.isEmpty()) {
            val giftHandler = controller.giftQueue.poll()
            controller.showGiftAnimation(giftHandler)
        }
    }

    override fun onPause() {
        controller.hideGiftView()
    }

    override fun onStep(frame: Int, percentage: Double) {

    }
}
