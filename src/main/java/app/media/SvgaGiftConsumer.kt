package app.media

import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Plays a loaded gift SVGA once on the view, shown for the time it plays. The disposable handed in
 * (an earlier load of the same caller) is disposed when the new animation starts.
 */
class SvgaGiftConsumer(private val svgaView: SVGAImageView, private val disposable: Disposable?) : Consumer<SVGAVideoEntity> {

    override fun accept(entity: SVGAVideoEntity) {
        disposable?.let { if (!it.isDisposed) it.dispose() }
        svgaView.visibility = View.VISIBLE
        svgaView.setImageDrawable(SVGADrawable(entity))
        svgaView.loops = 1
        svgaView.startAnimation()
    }
}
