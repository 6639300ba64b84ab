/*
 * Drives the SVGA gift animation queue. When an animation finishes, it hides the view and clears
 * controller.giftAnimating. It then either plays a coin animation for a supplication gift sent by
 * the current user, or starts the next gift from pendingGifts. giftAnimating and pendingGifts are
 * shared with VapAnimationListener.
 */
package app.chat.guide

import android.view.View
import app.config.AnimCache
import app.ui.common.UserSession
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.util.ViewUtils

internal class SvgaAnimationCallback(private val controller: ChatViewController) : SVGACallback {
    override fun onFinished() {
        val animationView = controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
        animationView.visibility = View.GONE
        controller.giftAnimating = false
        // The gift that just played is read back from the item data stored on the animation view.
        val item = ViewUtils.getItemData(controller.activity.findViewById(R.id.svga_animation_view))
        val giftItem = item as NormalGift?
        if (giftItem != null && giftItem.isSupplicationGift() && UserSession.getInstance().isCurrentUser(giftItem.fromUid)) {
            // The flag is set again so the queue starts no other gift while the coin animation
            // loads. The item data is cleared so a later onFinished finds no gift and moves on to
            // the queue instead of repeating the coin animation.
            controller.giftAnimating = true
            ViewUtils.setItemData(controller.activity.findViewById(R.id.svga_animation_view), null)
            controller.animDisposable = ViewUtils.applySchedulers(AnimCache.load("supplication_coin_send.svga"))
                    .subscribe(GiftAnimationConsumer(controller, giftItem), { error ->
                        SupplicationErrorLogger.accept(error)
                        // If loading fails, the flag is cleared and the next queued gift, if any,
                        // is played, so one failed load does not stall the queue.
                        controller.giftAnimating = false
                        if (!controller.pendingGifts.isEmpty()) {
                            controller.playGiftAnimation(controller.pendingGifts.poll() as NormalGift)
                        }
                    })
        } else if (!controller.pendingGifts.isEmpty()) {
            // The polled entry is cast to NormalGift, so the queue must hold only gifts.
            val nextGift = controller.pendingGifts.poll() as NormalGift
            controller.playGiftAnimation(nextGift)
        }
    }

    override fun onRepeat() {
    }

    override fun onPause() {
        // A pause stops the controller's animations rather than waiting to resume.
        controller.stopAnimations()
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
