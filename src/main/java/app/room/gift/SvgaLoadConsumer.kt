/*
 * Takes a loaded SVGA entity and plays it once on the given view, using a dynamic data provider
 * that AnimCache builds from the entity list.
 */
package app.room.gift

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.config.AnimCache
import io.reactivex.functions.Consumer

class SvgaLoadConsumer(private val entityList: List<*>, private val svgaView: SVGAImageView) : Consumer<SVGAVideoEntity> {

    override fun accept(entity: SVGAVideoEntity) {
        val drawable = SVGADrawable(entity, AnimCache.createDataProvider(entityList))
        // With this turned off, the drawable is kept if the view is detached before playback ends.
        svgaView.clearsAfterDetached = false
        svgaView.setImageDrawable(drawable)
        svgaView.loops = 1
        svgaView.startAnimation()
    }
}
