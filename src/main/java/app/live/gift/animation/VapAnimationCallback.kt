package app.live.gift.animation

import com.tencent.qgame.animplayer.inter.IAnimListener
import android.view.View
import app.util.ViewUtils
import app.threading.AppExecutors
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/**
 * --礼物动画播放回调
 */
class VapAnimationCallback(val activity: LiveRoomActivity) : IAnimListener {

    /**
     * Returning true accepts the animation config after it is adjusted.
     */
    override fun onVideoConfigReady(config: com.tencent.qgame.animplayer.AnimConfig): Boolean {
        ViewUtils.handleAnimConfig(config)
        return true;
    }

    override fun onVideoRender(code: Int, config: com.tencent.qgame.animplayer.AnimConfig?) {

    }

    /**
     * Any playback error ends the current gift on the main thread.
     */
    override fun onFailed(code: Int, errorMsg: String?) {
        AppExecutors.executeOnMainThread {
            activity.stopAnimations()
        }
    }

    override fun onVideoDestroy() {
    }

    override fun onVideoStart() {
    }

    /**
     * The player calls this on its own thread, so the view hide, the flag and the queue are all
     * handled on the main thread.
     */
    override fun onVideoComplete() {
        AppExecutors.executeOnMainThread {
            activity.viewBinding.vapAnimationView.visibility = View.GONE
            activity.animating = false
            if (!activity.giftQueue.isEmpty()) {
                activity.startGiftAnimation(activity.giftQueue.poll())
            }
        }
    }
}
