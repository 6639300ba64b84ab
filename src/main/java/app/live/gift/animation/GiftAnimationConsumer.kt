/*
 * Receives a loaded SVGA animation and tells the user how many coins the gift drew. It then shows
 * and starts the animation in the live room's SVGA view.
 */
package app.live.gift.animation

import app.core.ToastHelper
import app.context.CommonHelper
import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.opensource.svgaplayer.SVGADrawable
import io.reactivex.functions.Consumer

class GiftAnimationConsumer<T>(val activity: LiveRoomActivity, val gift: NormalGift)
    : Consumer<Any> {
    override fun accept(obj: Any) {
        // Any value that is not an SVGAVideoEntity throws here, before the toast or any view
        // change.
        val videoItem = obj as SVGAVideoEntity
        // The toast reads "恭喜你获得 N 金币奖励", where N is gift.drawCoin.
        ToastHelper.getInstance().showToast(
            CommonHelper.newBuilderFromString("恭喜你获得 ").append(gift.drawCoin).append(" 金币奖励")
                .toString(), true
        )
        val svgaView: ImageView = activity.viewBinding.svgaAnimationView
        svgaView.setVisibility(View.VISIBLE)
        val drawable = SVGADrawable(videoItem)
        activity.viewBinding.svgaAnimationView.setImageDrawable(drawable)
        activity.viewBinding.svgaAnimationView.startAnimation()
    }

}
