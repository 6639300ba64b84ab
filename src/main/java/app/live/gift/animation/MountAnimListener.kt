/*
 * Chains riding animations on an SVGA view. When one finishes, it hides the view, clears the
 * showing flag and starts the next queued entry if there is one. A pause instead clears the whole
 * queue, hides and stops the mount view and disposes the pending animation subscription.
 */
package app.live.gift.animation

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

/**
 * 坐骑动画监听器
 */
internal class MountAnimListener(
    private val animationView: SVGAImageView,
    private val activity: LiveRoomActivity
) : com.opensource.svgaplayer.SVGACallback {
    override fun onPause() {
        activity.ridingAnimQueue.clear()
        activity.viewBinding.svgaAnimationMount.visibility = View.GONE
        activity.viewBinding.svgaAnimationMount.stopAnimation()
        activity.ridingAnimDisposable?.dispose()
        activity.ridingAnimShowing = false
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onFinished() {
        animationView.visibility = View.GONE
        activity.ridingAnimShowing = false
        if (activity.ridingAnimQueue.isNotEmpty()) {
            activity.startRidingAnimation(activity.ridingAnimQueue.poll())
        }
        // The tips layout is hidden after every finish, even when another queued animation has
        // just started.
        activity.viewBinding.tipsLayout.visibility = View.GONE
    }
}
