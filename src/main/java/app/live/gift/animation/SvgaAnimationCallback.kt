/*
 * Runs when the live room's SVGA gift animation stops and decides what plays next.
 */
package app.live.gift.animation

import android.view.View
import com.obvovik.lanling.feature.live.fragment.StackTraceLogger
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
        activity.stopAnimations()
    }

    override fun onStep(i: Int, d: Double) {}

    override fun onRepeat() {
    }

    /**
     * Hides the view and clears the animating flag first. If the view's tag holds a supplication
     * gift sent by the current user, a coin animation plays; otherwise the next queued gift
     * starts.
     */
    override fun onFinished() {
        val currentSvga: SVGAImageView = activity.viewBinding.svgaAnimationView
        currentSvga.setVisibility(View.GONE)
        activity.animating = false
        var gift: NormalGift? = ViewUtils.getViewTag(activity.viewBinding.svgaAnimationView) as NormalGift?
        if (null != gift && gift.isSupplicationGift() &&
            UserSession.instance.isCurrentUser(gift.fromUid)
        ) {
            activity.animating = true
            // Clearing the tag means that the coin animation's own finish, or the error path
            // calling onFinished again, falls through to the queue instead of repeating.
            ViewUtils.setViewTag(activity.viewBinding.svgaAnimationView, null);
            activity.giftAnimDisposable = AnimCache.loadSvga("supplication_coin_send.svga")
                .compose { ViewUtils.applySchedulers(it) }
                .subscribe(GiftAnimationConsumer<Any>(activity, gift), { StackTraceLogger.accept(it); onFinished() })
        } else if (!activity.giftQueue.isEmpty()) {
            gift = activity.giftQueue.poll()
            activity.startGiftAnimation(gift!!)
        }
    }
}
