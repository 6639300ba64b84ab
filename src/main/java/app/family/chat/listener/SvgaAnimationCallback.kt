/*
 * Advances the gift animation queue after SVGA playback. When a clip finishes, the view is hidden
 * and the playing flag cleared. A supplication gift sent by the current user, read from the view's
 * tag, then gets a follow-up coin animation; otherwise the next queued gift is played. Pausing
 * stops the gift animation.
 */
package app.family.chat.listener

import android.view.View
import app.config.AnimCache
import app.ui.common.UserSession
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.obvovik.lanling.feature.gift.model.NormalGift

class SvgaAnimationCallback(private val controller: FamilyViewController) : SVGACallback {
    override fun onFinished() {
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility =
            View.GONE
        controller.isGiftPlaying = false
        val normalGift = ViewUtils.getTag(
            controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
        ) as NormalGift?
        if (normalGift != null && normalGift.isSupplicationGift() && UserSession.getInstance().isCurrentUser(
                normalGift.fromUid
            )
        ) {
            // The playing flag is raised again for the coin clip. The tag is cleared so the next
            // onFinished call skips this branch and moves on to the queue.
            controller.isGiftPlaying = true
            ViewUtils.setTag(controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view), null)
            // On a load error the throwable goes to ErrorPrintConsumer and onFinished runs again;
            // with the tag now null, it falls through to the queue.
            controller.giftAnimDisposable =
                AnimCache.isReady("supplication_coin_send.svga")
                    .compose { upstream -> ViewUtils.toSvgaFile(upstream) }
                    .subscribe(GiftLuckyAnimConsumer(controller, normalGift), { ErrorPrintConsumer.accept(it); onFinished() })
        } else if (controller.giftQueue.isNotEmpty()) {
            controller.playGift(controller.giftQueue.poll() as NormalGift)
        }
    }

    override fun onPause() {
        controller.stopGiftAnimation()
    }

    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}
