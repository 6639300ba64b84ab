/*
 * Handles the end of an SVGA gift animation in the room: it hides the effect view, clears the
 * playing flag and shows the next queued gift. If the finished gift was a supplication gift sent
 * by the current user, a coin animation is loaded and played first instead. A load failure for the
 * coin animation is logged and then runs this same finish path again.
 */
package app.room.gift

import android.view.View
import app.util.ViewUtils
import app.config.AnimCache
import app.ui.common.UserData
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.room.controller.RoomViewController

class GiftAnimationCallback(private val controller: RoomViewController) : SVGACallback {

    override fun onFinished() {
        controller.viewBinding.effectTwo.visibility = View.GONE
        controller.giftPlaying = false
        // Reads the gift stored as the effect view's tag. If there is no tag, the coin branch is
        // skipped.
        val gift = ViewUtils.getViewTagValue(controller.viewBinding.effectTwo) as NormalGift?
        if (gift != null && gift.isSupplicationGift() && UserData.getInstance().isCurrentUser(gift.fromUid)) {
            // giftPlaying is set back to true before the coin animation loads, and this branch
            // does not advance the queue unless the coin animation fails to load.
            controller.giftPlaying = true
            // Clearing the tag makes the next onFinished call, including the retry after a load
            // failure, take the queue branch rather than loading the coin animation a second time.
            ViewUtils.setViewTagSafe(controller.viewBinding.effectTwo as View, null)
            controller.giftAnimDisposable = AnimCache.load("supplication_coin_send.svga")
                .compose { ViewUtils.applySchedulers(it) }
                .subscribe(GiftAnimationConsumer<SVGAVideoEntity>(controller, gift), { ErrorLogConsumer.accept(it); onFinished() })
        } else if (controller.giftQueue.isNotEmpty()) {
            // The cast assumes the queue holds only NormalGift items.
            val nextGift = controller.giftQueue.poll() as NormalGift
            controller.showGift(nextGift)
        }
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onPause() {
        controller.releaseAnimations()
    }

    override fun onRepeat() {
    }
}
