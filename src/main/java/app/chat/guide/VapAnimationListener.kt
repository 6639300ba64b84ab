/*
 * Handles callbacks from the VAP AnimView used for gift animations. Completion hides the view,
 * clears controller.giftAnimating and plays the next gift from pendingGifts. Failure stops the
 * controller's animations. Both run on the main thread, matching what SvgaAnimationCallback does
 * for SVGA gifts.
 */
package app.chat.guide

import android.view.View
import app.threading.AppExecutors
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.util.ViewUtils

internal class VapAnimationListener(private val controller: ChatViewController) : IAnimListener {
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        ViewUtils.handleAnimConfig(config)
        // Returning true lets the player go on with the config after ViewUtils.handleAnimConfig
        // has processed it.
        return true
    }

    override fun onVideoStart() {
    }

    override fun onVideoRender(frame: Int, config: AnimConfig?) {
    }

    override fun onVideoComplete() {
        // Callbacks may come from a player thread, so view changes, the flag and the queue are
        // handled on the main thread.
        AppExecutors.executeOnMainThread {
            val animView = controller.activity.findViewById<AnimView>(R.id.vap_animation_view)
            animView.visibility = View.GONE
            controller.giftAnimating = false
            if (!controller.pendingGifts.isEmpty()) {
                val nextGift = controller.pendingGifts.poll() as NormalGift
                controller.playGiftAnimation(nextGift)
            }
        }
    }

    override fun onVideoDestroy() {
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        // Unlike completion, a failure does not start the next queued gift here.
        AppExecutors.executeOnMainThread { controller.stopAnimations() }
    }
}
