/*
 * Handles the end and pause of the mount SVGA animation in the player fragment. Finishing hides
 * the view, marks the mount animation idle, starts the next queued riding item if there is one,
 * and hides the tips layout. Pausing instead drops the whole queue, stops the mount view and
 * disposes the pending riding animation subscription.
 */
package app.live.listener

import android.view.View
import app.family.gift.anim.GiftAnimItem
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class MountAnimCallback(
    private val svgaView: SVGAImageView,
    private val fragment: LiveRoomPlayerFragment,
    variant: Int
) : com.opensource.svgaplayer.SVGACallback {
    override fun onFinished() {
        svgaView.visibility = View.GONE
        fragment.isMountAnimPlaying = false
        if (!fragment.ridingQueue.isEmpty()) {
            // One item is taken per finish, so riding animations play in turn; each entry must be
            // a GiftAnimItem or the cast throws.
            fragment.playRidingAnimation(fragment.ridingQueue.poll() as GiftAnimItem)
        }
        fragment.viewBinding.tipsLayout.visibility = View.GONE
    }

    override fun onRepeat() {
    }

    override fun onStep(avgCount: Int, avgFps: Double) {
    }

    override fun onPause() {
        fragment.ridingQueue.clear()
        fragment.viewBinding.svgaAnimationMount.visibility = View.GONE
        fragment.viewBinding.svgaAnimationMount.stopAnimation(fragment.viewBinding.svgaAnimationMount.clearsAfterStop)
        // ridingAnimDisposable may be null, and then the safe call skips disposal.
        fragment.ridingAnimDisposable?.dispose()
        fragment.isMountAnimPlaying = false
    }
}
