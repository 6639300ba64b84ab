package app.live.gift.animation

import android.view.View
import app.util.ViewUtils
import app.config.AnimCache
import app.ui.common.UserSession
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.opensource.svgaplayer.SVGACallback

/**
 * Desc：SVGA动画播放回调
 */
class SvgaAnimationCallback(val activity: LiveRoomActivity) : SVGACallback {

    override fun onPause() {
        activity.stopCurrentGift()
    }

    override fun onStep(i: Int, d: Double) {}

    override fun onRepeat() {
    }

    override fun onFinished() {
        val currentSvga: SVGAImageView = activity.viewBinding.svgaAnimationView
        currentSvga.setVisibility(View.GONE)
        activity.playing = false
        // The gift tag is read before any new animation starts, so the supplication reward plays
        // only once for the gift that just finished.
        var gift: NormalGift? = ViewUtils.getViewTag(activity.viewBinding.svgaAnimationView) as NormalGift?
        if (null != gift && gift.isSupplicationGift() &&
            UserSession.isCurrentUser(gift.getFromUid())
        ) {
            activity.playing = true
            // Clearing the tag stops the reward animation from triggering itself again when it
            // ends.
            ViewUtils.setViewTag(activity.viewBinding.svgaAnimationView, null);
            activity.svgaDisposable = AnimCache.loadSvga("supplication_coin_send.svga")
                .a(ViewUtils::composeSingle)
                .a(GiftAnimationConsumer<Any>(activity, gift), StackTraceLogger)
        } else if (!activity.giftAnimationQueue.isEmpty()) {
            // Polled on the same call that reset playing, so queued gifts play one after another.
            gift = activity.giftAnimationQueue.poll()
            activity.playGiftAnimation(gift!!)
        }
    }
}
