/*
 * Reacts to the VAP gift animation player. When a video finishes, it hides the animation view,
 * marks the controller as not animating and starts the next queued gift, so queued gifts play one
 * after another. On failure it hides the gift view. Both steps run on the main thread through
 * AppExecutors.
 */
package app.chatroom.listener

import app.util.ViewUtils
import app.threading.AppExecutors
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import android.view.View
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

class ChatRoomGiftAnimationCallback(private val controller: ChatRoomViewController) : IAnimListener {

    /**
     * Returning true lets the player go on with this config after it has been logged.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        ViewUtils.logEventSimple(config)
        return true
    }

    override fun onVideoStart() {
    }

    override fun onVideoRender(frame: Int, config: AnimConfig?) {
    }

    fun onAnimationRepeat() {
    }

    override fun onVideoComplete() {
        // The player calls this on its own thread, so the hide, the flag reset and the queue poll
        // all run on the main thread.
        AppExecutors.executeOnMainThread {
            controller.viewBinding.vapAnimationView.visibility = View.GONE
            controller.giftAnimating = false


            if (!controller.giftQueue.isEmpty()) {
                val giftHandler = controller.giftQueue.poll()
                controller.showGiftAnimation(giftHandler )
            }
        }
    }

    override fun onFailed(code: Int, message: String?) {
        AppExecutors.executeOnMainThread { controller.hideGiftView() }
    }
}
