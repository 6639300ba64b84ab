package app.coroutine

import app.config.AnimCache
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

/**
 * Loads the SVGA animation [key] and plays it in this view [loops] times. [onDone] runs once the
 * animation has started, or after a failed load; the load subscription is released either way.
 */
fun SVGAImageView.show(key: String, loops: Int = 1, onDone: (() -> Unit)? = null) {
    val ref = Ref.ObjectRef<Disposable>()
    ref.element = AnimCache.load(key)
        .compose { ViewUtils.applySchedulers(it) }
        .subscribe(SvgaLoadConsumer<SVGAVideoEntity>(this, loops, ref, onDone), ErrorConsumer<Throwable>(ref, onDone))
}
