/*
 * Takes a parsed SVGA animation from an Rx stream and plays it in the given image view for
 * loopCount loops, then disposes the loading subscription and runs the optional callback.
 */
package app.coroutine

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.util.ViewUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class SvgaLoadConsumer<T>(
    private val imageView: SVGAImageView,
    private val loopCount: Int,
    private val disposables: Ref.ObjectRef<Disposable>,
    private val onLoaded: (() -> Unit)?
) : Consumer<T> {
    override fun accept(value: T) {
        // The value must be an SVGAVideoEntity, or this cast throws.
        val drawable = SVGADrawable(value as SVGAVideoEntity)
        imageView.run {
            ViewUtils.dismissAnimator(this)
            setImageDrawable(drawable)
            setLoops(loopCount)
            startAnimation()
            ViewUtils.dispose(disposables.element)
        }
        onLoaded?.invoke()
    }
}
