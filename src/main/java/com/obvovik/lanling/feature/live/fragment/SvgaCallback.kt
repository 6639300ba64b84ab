package com.obvovik.lanling.feature.live.fragment

import com.opensource.svgaplayer.SVGAImageView
import f.y.a.b

/**
 * When playback ends, stops the view and detaches it from the container. The other callbacks do
 * nothing.
 */
class SvgaCallback(val view: SVGAImageView, val fragment: LiveRoomPlayerFragment, val tag: String, category: List<*>) : b {

    override fun onPause() {
        // Unused
    }

    override fun a(frame: Int, percentage: Double) {
        // Unused
    }

    override fun b() {
        // Unused
    }

    override fun a() {
        view.a()
        // Removal keeps finished animations from piling up in the container.
        fragment.viewBinding.container.removeView(view)
    }
}
