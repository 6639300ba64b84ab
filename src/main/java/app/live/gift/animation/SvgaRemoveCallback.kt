/*
 * When an SVGA animation in the auction layout finishes, this stops it and removes its view from
 * that layout; the other callbacks do nothing.
 */
package app.live.gift.animation

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.opensource.svgaplayer.SVGACallback

/**
 * Desc：SVGA动画播放回调
 */
class SvgaRemoveCallback(val activity: LiveRoomActivity, val svgaView: SVGAImageView) : SVGACallback {

    override fun onPause() {
    }

    override fun onStep(i: Int, d: Double) {
    }

    override fun onFinished() {
        svgaView.stopAnimation()
        activity.viewBinding.auctionAnimLayout.removeView(svgaView)
    }

    override fun onRepeat() {
    }

}
