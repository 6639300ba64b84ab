/*
 * Rx success consumer for the sollatix animation load. It shows the fragment's SVGA view, gives it
 * a drawable built from the loaded entity, limits it to one loop and starts it.
 */
package app.visitor.fragment

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R
import io.reactivex.functions.Consumer

/**
 * Plays the loaded sollatix animation once on the fragment's view.
 */
class SollatixSvgaConsumer(val fragment : VisitorFragment) : Consumer<Any> {
    override fun accept(videoEntity: Any) {
        (videoEntity as SVGAVideoEntity).let {
            fragment.requireView().findViewById<SVGAImageView>(R.id.sollatix_svga).visibility = View.VISIBLE
            val svgadrawable = com.opensource.svgaplayer.SVGADrawable(it)
            fragment.requireView().findViewById<SVGAImageView>(R.id.sollatix_svga).setImageDrawable(svgadrawable)
            fragment.requireView().findViewById<SVGAImageView>(R.id.sollatix_svga).loops = 1
            fragment.requireView().findViewById<SVGAImageView>(R.id.sollatix_svga).startAnimation()
            // Once playback has started, the load subscription stored on the fragment is disposed,
            // since its result has already been delivered.
            fragment.sollatixDisposable?.dispose()
        }
    }
}
