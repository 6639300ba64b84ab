/*
 * Plays a loaded SVGA animation once in the given view, with its dynamic content built by
 * AnimCache from items.
 */
package app.live.gift.animation

import app.config.AnimCache
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import io.reactivex.functions.Consumer

class SvgaEntityConsumer<T>(val items: List<*>, val svgaView: SVGAImageView)
    : Consumer<Any> {
    override fun accept(obj: Any) {
        val videoItem = obj as SVGAVideoEntity
        val parser = AnimCache
            .createDynamicEntity(items)
        val drawable = SVGADrawable(videoItem, parser)
        // The drawable is kept when the view is detached, and setting loops to 1 plays it a single
        // time.
        this.svgaView.clearsAfterDetached = false
        this.svgaView.setImageDrawable(drawable)
        this.svgaView.loops = 1
        this.svgaView.startAnimation()
    }
}
