/*
 * Shows the ring's SVGA animation in the ChangeRingDialog's ivOfficialAnnounce view, starts it,
 * then disposes the dialog's svgaSubscription. If the fragment no longer has a view, the null-safe
 * lookups skip drawing, but the subscription is still disposed.
 */
package app.user.profile.ring

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R
import io.reactivex.functions.Consumer

class RingAnimConsumer(private val fragment: ChangeRingDialog) : Consumer<Any> {
    override fun accept(item: Any?) {
        item as SVGAVideoEntity
        item.let {
            val drawable = SVGADrawable(it)
            fragment.view?.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce)?.let { imageView ->
                imageView.setImageDrawable(drawable)
            }
            fragment.view?.findViewById<SVGAImageView>(R.id.ivOfficialAnnounce)?.let { imageView ->
                imageView.startAnimation()
            }
            fragment.svgaSubscription?.dispose()
        }
    }
}
