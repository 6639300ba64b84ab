/*
 * Plays a gift's reward animation on the UserActivity. Once the SVGA entity arrives, a
 * congratulation toast with the gift's drawCoin amount is shown; then svga_animation_view is made
 * visible, given the drawable and started.
 */
package app.user.activity

import android.view.View
import app.core.ToastHelper
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.user.UserActivity
import io.reactivex.functions.Consumer

class GiftAnimConsumer(private val activity: UserActivity, private val gift: NormalGift) : Consumer<Any> {
    override fun accept(item: Any?) {
        // The cast throws ClassCastException for anything but an SVGAVideoEntity, before the toast
        // is shown.
        item as SVGAVideoEntity
        ToastHelper.getInstance().showToast("恭喜你获得 " + gift.drawCoin + " 金币奖励", true)
        item.let {
            activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.VISIBLE
            val drawable = SVGADrawable(it)
            activity.findViewById<SVGAImageView>(R.id.svga_animation_view).setImageDrawable(drawable)
            activity.findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
        }
    }
}
