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
        activity.mMountAnimQueue.clear()
        activity.viewBinding.svgaAnimationMount.visibility = View.GONE
        activity.viewBinding.svgaAnimationMount.stopAnimation()
        activity.disposables?.dispose()
        activity.mountAnimating = false
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onFinished() {
        animationView.visibility = View.GONE
        activity.mountAnimating = false
        if (activity.mMountAnimQueue.isNotEmpty()) {
            activity.startMountAnim(activity.mMountAnimQueue.poll())
        }
        activity.viewBinding.tipsLayout.visibility = View.GONE
    }
}
