/*
 * Receives a loaded SVGA entity and plays it once on the given view. Dynamic content for the
 * animation is built from queue through AnimCache.factory.
 */
package com.obvovik.lanling.feature.live.fragment

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.config.AnimCache
import com.opensource.svgaplayer.SVGADrawable
import io.reactivex.functions.Consumer

class SvgaLoadConsumer<T>(
    private val view: SVGAImageView,
    fragment: LiveRoomPlayerFragment,
    private val uid: String,
    private val queue: List<*>
) : Consumer<T> {

    override fun accept(t: T) {
        // t must be an SVGAVideoEntity, or this cast throws ClassCastException.
        val videoItem = t as SVGAVideoEntity

        val extraMappingList = AnimCache.factory.createDynamicEntity(queue)

        val drawable = SVGADrawable(videoItem, extraMappingList)
        // False keeps the drawable when the view is detached, instead of clearing it.
        view.clearsAfterDetached = false
        view.setImageDrawable(drawable)
        // A single loop means one pass, after which the animation finishes.
        view.loops = 1
        view.startAnimation()
    }
}
