/*
 * Reacts to the gift video player. When a video completes, it hides the player view and starts the
 * next queued gift. Each video's config goes to ViewUtils before playback, and a failure clears
 * the fragment's animations. Completion and failure work is posted to the main thread because it
 * touches views and the fragment's queue state.
 */
package app.live.listener

import com.tencent.qgame.animplayer.inter.IAnimListener
import android.view.View
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import app.threading.AppExecutors
import app.util.ViewUtils

class LivePlayerAnimCallback(
    private val fragment: LiveRoomPlayerFragment,
    variant: Int
) : IAnimListener {
    override fun onVideoDestroy() {

    }

    override fun onVideoComplete() {
        // The player calls this on its own thread, so all of it runs on the main thread.
        AppExecutors.executeOnMainThread {
            fragment.viewBinding.vapAnimationView.visibility = View.GONE
            fragment.isGiftAnimPlaying = false
            // One gift is taken per completion, so queued gifts play one after another; each entry
            // must be a NormalGift or the cast throws.
            if (!fragment.giftQueue.isEmpty()) {
                fragment.playGiftAnimation(fragment.giftQueue.poll() as NormalGift)
            }
        }
    }

    override fun onVideoRender(frame: Int, item: com.tencent.qgame.animplayer.AnimConfig?) {
    }

    override fun onVideoConfigReady(item: com.tencent.qgame.animplayer.AnimConfig): Boolean {
        ViewUtils.applyAnimConfig(item)
        return true
    }

    override fun onVideoStart() {
    }

    override fun onFailed(errorCode: Int, msg: String?) {
        AppExecutors.executeOnMainThread {
            fragment.clearAnimations()
        }
    }
}
