/*
 * Listens to the VAP video gift player. On completion it hides the animation view, clears the
 * playing flag and shows the next queued gift; on failure it releases the room's animations. The
 * failure handling is also moved onto the main thread.
 */
package app.room.gift

import android.view.View
import app.util.ViewUtils
import app.threading.AppExecutors
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.room.controller.RoomViewController

class VapAnimationCallback(private val controller: RoomViewController) : IAnimListener {

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        ViewUtils.logAppEvent(config)
        // Logs the config; returning true lets the player go on with playback.
        return true
    }

    override fun onVideoStart() {
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
    }

    /**
     * The player calls this on its own thread, so the visibility change, the flag and the queue
     * are all handled on the main thread.
     */
    override fun onVideoComplete() {
        AppExecutors.executeOnMainThread {
            controller.viewBinding.animView.visibility = View.GONE
            controller.giftPlaying = false
            if (controller.giftQueue.isNotEmpty()) {
                // The cast assumes the queue holds only NormalGift items, the same assumption the
                // SVGA gift callback makes.
                val nextGift = controller.giftQueue.poll() as NormalGift
                controller.showGift(nextGift)
            }
        }
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        AppExecutors.executeOnMainThread {
            controller.releaseAnimations()
        }
    }

    override fun onVideoDestroy() {
    }
}
