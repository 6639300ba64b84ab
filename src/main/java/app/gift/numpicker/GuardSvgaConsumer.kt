/*
 * Takes a loaded SVGA entity, stores it on the layout as a drawable, shows the guard view and
 * starts it with loops set to 0. It then disposes loadDisposable so a later DecorationLoadTask can
 * load again. Any value other than an SVGAVideoEntity throws on the cast.
 */
package app.gift.numpicker

import android.view.View
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import io.reactivex.functions.Consumer

class GuardSvgaConsumer<T>(private val layout: DecorationLazyLayout) : Consumer<T> {

    override fun accept(t: T) {
        layout.mGuardDrawable = SVGADrawable(t as SVGAVideoEntity)
        layout.mGuardView?.let { it.visibility = View.VISIBLE }
        layout.mGuardView?.setImageDrawable(layout.mGuardDrawable)
        layout.mGuardView?.loops = 0
        layout.mGuardView?.startAnimation()
        ViewUtils.disposeAll(layout.loadDisposable)
    }
}
