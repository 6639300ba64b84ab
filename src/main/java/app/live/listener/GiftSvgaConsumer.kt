/*
 * RxJava consumer that runs once an SVGA animation entity has loaded. It toasts the coin reward of
 * the given gift, then shows the fragment's SVGA view and plays the entity in it.
 */
package app.live.listener

import android.view.View
import app.core.ToastHelper
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class GiftSvgaConsumer(
    private val fragment: LiveRoomPlayerFragment,
    private val gift: NormalGift,
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        // Smart-casts t so it can be wrapped in an SVGADrawable below; a value of another type
        // throws here, before the toast appears.
        t as SVGAVideoEntity
        ToastHelper.getInstance().showToast("恭喜你获得 ${gift.drawCoin} 金币奖励", true)
        fragment.viewBinding.svgaAnimationView.visibility = View.VISIBLE
        val drawable = com.opensource.svgaplayer.SVGADrawable(t)
        fragment.viewBinding.svgaAnimationView.setImageDrawable(drawable)
        fragment.viewBinding.svgaAnimationView.startAnimation()
    }
}
