package app.live.gift.animation

import android.view.View
import app.util.ViewUtils
import app.threading.AppExecutors
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/**
 * --礼物动画播放回调
 */
class VapAnimationCallback(val activity: LiveRoomActivity) : f.e0.d.a.r.a_2 {

    /**
     * Returning true accepts the animation config after it is adjusted.
     */
    override fun a(config: f.e0.d.a.a_2): Boolean {
        ViewUtils.handleAnimConfig(config)
        return true;
    }

    override fun a(code: Int, config: f.e0.d.a.a_2?) {

    }

    /**
     * Any playback error ends the current gift on the main thread.
     */
    override fun a(code: Int, errorMsg: String?) {
        AppExecutors.executeOnMainThread {
            activity.stopCurrentGift()
        }
    }

    override fun b() {
    }

    override fun c() {
    }

    /**
     * Only the view hide is posted to the main thread; playing and the queue are touched on the
     * calling thread.
     */
    override fun a() {
        AppExecutors.executeOnMainThread {
            activity.viewBinding.vapAnimationView.visibility = View.GONE
        }
        activity.playing = false
        if (!activity.giftAnimationQueue.isEmpty()) {
            activity.playGiftAnimation(activity.giftAnimationQueue.poll())
        }
    }
}
