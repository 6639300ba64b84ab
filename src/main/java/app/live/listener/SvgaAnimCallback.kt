/*
 * SVGA callback for gift animations. A pause clears the fragment's animations. On finish, it hides
 * the view and then either chains a coin animation or plays the next queued gift. The finished
 * gift is read from the view's tag. isGiftAnimPlaying stays true across the chain, and giftQueue
 * is polled only when no coin animation starts.
 */
package app.live.listener

import android.view.View
import app.config.AnimCache
import app.util.ViewUtils

import app.util.getViewTag
import app.util.setViewTag
import app.ui.common.UserData
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import com.opensource.svgaplayer.SVGACallback

class SvgaAnimCallback(val fragment: LiveRoomPlayerFragment,unused: Int) : SVGACallback {

    override fun onPause() {
        fragment.clearAnimations()
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onFinished() {
        fragment.viewBinding.svgaAnimationView.visibility = View.GONE
        fragment.isGiftAnimPlaying = false

        // A null tag skips the coin chain and falls through to the queue.
        val data = fragment.viewBinding.svgaAnimationView.getViewTag() as NormalGift?
        data?.let {
            // a supplication gift sent by the current user is followed by the coin animation
            if (it.isSupplicationGift() && UserData.getInstance().isCurrentUser(it.fromUid)) {
                fragment.isGiftAnimPlaying = true
                // With the tag cleared, a later call finds no gift and cannot start the coin chain
                // a second time.
                fragment.viewBinding.svgaAnimationView.setViewTag(null)
                fragment.giftAnimDisposable = AnimCache.load("supplication_coin_send.svga")
                    .compose { ViewUtils.applySchedulers(it) }
                    .subscribe(GiftSvgaConsumer(fragment, it), { e -> ErrorLogConsumer.accept(e); onFinished() })
                // The return keeps the queue waiting while the coin animation loads and plays.
                return
            }
        }
        if (fragment.giftQueue.isNotEmpty()) {
            fragment.playGiftAnimation(fragment.giftQueue.poll())
        }
    }

}
