package app.live.gift.animation

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import f.y.a.b

/**
 * Desc：SVGA动画播放回调
 */
class SvgaRemoveCallback(val activity: LiveRoomActivity, val svgaView: SVGAImageView) : b {

    override fun onPause() {
    }

    override fun a(i: Int, d: Double) {
    }

    /**
     * Stops playback, then detaches the view so each one-shot SVGA view is removed from the
     * container when it ends.
     */
    override fun a() {
        svgaView.a()
        activity.viewBinding.svgaContainer.removeView(svgaView)
    }

    override fun b() {
    }

}
