/*
 * Used as an Rx success consumer. It shows a reward toast containing the gift's drawCoin and plays
 * the received SVGA animation in the controller's effectTwo view.
 */
package app.room.gift

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.room.controller.RoomViewController
import app.core.ToastHelper
import io.reactivex.functions.Consumer

class GiftAnimationConsumer<T>(private val controller: RoomViewController, private val gift: NormalGift) : Consumer<T> {
    override fun accept(result: T) {

        // This cast is unchecked, so any result that is not an SVGAVideoEntity throws
        // ClassCastException here.
        val svgaEntity = result as SVGAVideoEntity

        ToastHelper.getInstance().showToast(StringBuilder("恭喜你获得 ").append(gift.drawCoin).append(" 金币奖励").toString(), true)

        // The view is made visible before the drawable is set and the animation started.
        controller.viewBinding.effectTwo.visibility = View.VISIBLE
        val drawable = SVGADrawable(svgaEntity)
        controller.viewBinding.effectTwo.setImageDrawable(drawable)
        controller.viewBinding.effectTwo.startAnimation()
    }
}
