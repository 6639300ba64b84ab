/*
 * An SVGA playback callback that ignores pause, step and repeat events. It only cleans up once
 * playback finishes.
 */
package com.obvovik.lanling.feature.live.fragment

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGACallback

class SvgaCallback(val view: SVGAImageView, val fragment: LiveRoomPlayerFragment, val tag: String, category: List<*>) : SVGACallback {

    override fun onPause() {
        // Unused
    }

    override fun onStep(frame: Int, percentage: Double) {
        // Unused
    }

    override fun onRepeat() {
        // Unused
    }

    override fun onFinished() {
        // Stopping with true clears the drawable. The view is then removed from auctionAnimLayout,
        // so each finished animation view is dropped.
        view.stopAnimation(true)
        fragment.viewBinding.auctionAnimLayout.removeView(view)
    }
}
