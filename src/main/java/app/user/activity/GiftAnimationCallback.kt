/*
 * Reacts to the end of a gift SVGA animation on the profile screen. onFinished hides the animation
 * view and clears isGiftAnimating. It then either loads a coin animation for a supplication gift
 * sent by the current user, or plays the next gift from the activity's queue. The gift is read
 * from the animation view's tag, and that tag is cleared before the coin animation loads.
 */
package app.user.activity

import android.view.View
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import app.config.SvgaLoader
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.user.UserActivity

class GiftAnimationCallback(private val activity: UserActivity): SVGACallback {
    override fun onFinished() {
        activity.findViewById<ImageView>(R.id.svga_animation_view)?.visibility = View.GONE
        activity.isGiftAnimating = false

        val gift = ViewUtils.getViewTag(activity.findViewById<View>(R.id.svga_animation_view)) as NormalGift?
        when {
            gift != null && gift.isSupplicationGift() && UserData.getInstance().isCurrentUser(gift.fromUid) -> {
                // The flag goes back to true because the coin animation now occupies the view.
                activity.isGiftAnimating = true
                // With the tag cleared, the error handler's call to onFinished finds no gift and
                // falls through to the queue instead of loading the coin animation again.
                ViewUtils.setViewTag(activity.findViewById<View>(R.id.svga_animation_view), null)
                activity.giftDisposable = SvgaLoader.loadFromAssets("supplication_coin_send.svga")
                        .compose(ViewUtils::applySchedulers)
                        .subscribe(GiftAnimConsumer(activity, gift), { ErrorPrintConsumer.accept(it); onFinished() })
            }
            activity.giftQueue.isNotEmpty() -> {
                activity.playGiftAnimation(activity.giftQueue.poll())
            }
        }
    }

    override fun onPause() {
        // Pausing resets the gift animation state through UserActivity.
        UserActivity.resetGiftAnimation(activity)
    }

    override fun onStep(frame: Int, percentage: Double) {}

    override fun onRepeat() {}

}
