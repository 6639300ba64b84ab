/*
 * Runs once the SVGA animation entity has loaded. It shows a toast with the gift's drawCoin
 * amount, makes the shared animation view visible, sets a drawable built from the entity and
 * starts it. SvgaAnimationCallback subscribes it when a supplication gift finishes.
 */
package app.chat.guide

import android.view.View
import app.core.ToastHelper
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import io.reactivex.functions.Consumer

class GiftAnimationConsumer internal constructor(private val controller: ChatViewController, private val giftItem: NormalGift?) : Consumer<SVGAVideoEntity?> {
    override fun accept(value: SVGAVideoEntity?) {
        // Both giftItem and the loaded entity are dereferenced with !!, so both must be non-null
        // here even though the constructor accepts null.
        ToastHelper.getInstance().showToast("恭喜你获得 " + giftItem!!.drawCoin + " 金币奖励", true)
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).setImageDrawable(SVGADrawable(value!!))
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
    }
}
