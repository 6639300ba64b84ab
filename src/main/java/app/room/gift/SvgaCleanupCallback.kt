/*
 * Stops a one-off SVGA view and removes it from the emoji frame once its animation finishes.
 * Repeat, step and pause events are ignored, so a paused view stays attached.
 */
package app.room.gift

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.room.controller.RoomViewController

class SvgaCleanupCallback(private val controller: RoomViewController, private val svgaView: SVGAImageView) : SVGACallback {

    override fun onFinished() {
        svgaView.stopAnimation()
        controller.viewBinding.emojiFrame.removeView(svgaView)
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
    }
}
