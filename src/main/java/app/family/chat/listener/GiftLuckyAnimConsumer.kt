/*
 * Plays a reward animation once an SVGA animation has loaded. The value is cast to
 * SVGAVideoEntity, a toast shows the gift's drawCoin amount, and the animation view is made
 * visible, given a drawable built from the entity and started.
 */
package app.family.chat.listener

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.core.ToastHelper
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import io.reactivex.functions.Consumer

class GiftLuckyAnimConsumer<T>(
    val controller: FamilyViewController,
    val gift: NormalGift?
) : Consumer<T> {
    override fun accept(value: T) {
        // The cast throws if the value is not an SVGAVideoEntity, and gift must not be null here.
        val entity = value as SVGAVideoEntity
        ToastHelper.getInstance().showToast("恭喜你获得 ${gift!!.drawCoin} 金币奖励",true)
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
        val drawable = com.opensource.svgaplayer.SVGADrawable(entity)
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).setImageDrawable(drawable)
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation();
    }
}
