/*
 * Plays the follow-up reward animation once its SVGA entity has loaded. It shows a toast with the
 * gift's drawCoin amount, makes the SVGA view visible, wraps the entity in an SVGADrawable and
 * starts it.
 */
package app.chatroom.listener

import android.view.View
import app.core.ToastHelper
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import io.reactivex.functions.Consumer

/**
 * 聊天室礼物svg消费
 */
class ChatRoomGiftSvgaConsumer<T>(
    private val controller: ChatRoomViewController,
    private val giftHandler: NormalGift
) : Consumer<T> {

    override fun accept(t: T) {
        // T is unchecked, so any emitted value that is not an SVGAVideoEntity throws
        // ClassCastException here.
        val videoItem: SVGAVideoEntity = t as SVGAVideoEntity
        ToastHelper.getInstance().showToast("恭喜你获得 " + giftHandler.drawCoin + " 金币奖励", true)
        controller.viewBinding.svgaAnimationView.visibility = View.VISIBLE
        val drawable = SVGADrawable(videoItem)
        controller.viewBinding.svgaAnimationView.setImageDrawable(drawable)
        controller.viewBinding.svgaAnimationView.startAnimation()
    }
}
