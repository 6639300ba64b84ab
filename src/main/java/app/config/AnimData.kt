package app.config

import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable

/** Animation loads for banners and other screens; the SVGAs come from [AnimCache]. */
object AnimData {
    /** Loads the SVGA of the key (cached or in the assets); fails when there is none. */
    @JvmStatic
    fun createSvgaTask(key: String): Observable<SVGAVideoEntity> = AnimCache.loadSvga(key)
}
