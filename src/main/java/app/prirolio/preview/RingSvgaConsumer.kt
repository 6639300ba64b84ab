/*
 * Plays a loaded ring animation by wrapping the entity in an SVGADrawable, setting it on the
 * dialog's ivOfficialAnnounce view and starting it; the view is looked up through the dialog's
 * cache each time.
 */
package app.prirolio.preview

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R

class RingSvgaConsumer constructor(private val dialog: RingCoupleDialog) : io.reactivex.functions.Consumer<SVGAVideoEntity> {
    override fun accept(result: SVGAVideoEntity) {
        val drawable = com.opensource.svgaplayer.SVGADrawable(result)
        //加载戒指动画
        dialog.findCachedView(R.id.ivOfficialAnnounce)?.run {
            (this as SVGAImageView).setImageDrawable(drawable)
        }
        dialog.findCachedView(R.id.ivOfficialAnnounce)?.run {
            (this as SVGAImageView).startAnimation()
        }

        // Ends the dialog's load subscription once the first entity has arrived.
        dialog.loadDisposable?.dispose()
    }

}
