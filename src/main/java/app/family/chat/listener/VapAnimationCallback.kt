/*
 * Handles VAP player events for the gift queue. Completion hides the animation view, clears the
 * playing flag and starts the next queued gift if there is one. A failure stops the gift
 * animation. Both of these run on the main thread. A ready config is logged and accepted.
 */
package app.family.chat.listener

import android.view.View
import app.threading.AppExecutors
import app.util.ViewUtils
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.obvovik.lanling.feature.gift.model.NormalGift

class VapAnimationCallback(private val controller: FamilyViewController) : IAnimListener {
    override fun onVideoStart() {}
    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}
    /**
     * The player calls this on its own thread, so hiding, the flag reset and the queue poll are
     * posted to the main thread.
     */
    override fun onVideoComplete() {
        AppExecutors.executeOnMainThread(object : Runnable {
            override fun run() {
                controller.activity.findViewById<AnimView>(R.id.vap_animation_view).visibility =
                    View.GONE
                controller.isGiftPlaying = false
                if (controller.giftQueue.isNotEmpty()) {
                    // Gifts start one at a time: poll takes only the head, and the rest wait for
                    // the next completion.
                    controller.playGift(controller.giftQueue.poll() as NormalGift)
                }
            }
        })
    }

    /**
     * Returning true accepts the config unchanged.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        ViewUtils.logConfig(config)
        return true
    }

    override fun onVideoDestroy() {
    }

    /**
     * errorType and errorMsg are not used; any failure stops the gift animation.
     */
    override fun onFailed(errorType: Int, errorMsg: String?) {
        AppExecutors.executeOnMainThread(object : Runnable {
            override fun run() {
                controller.stopGiftAnimation()
            }
        })
    }
}
