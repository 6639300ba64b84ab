/*
 * Receives the loaded SVGA entity for GiftTurntableDialog, shows the animation view, plays the
 * entity through an SVGADrawable and hides the tappable background image.
 */
package app.gift.dialog.chat.lottery

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.util.ViewUtils
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer
import android.widget.ImageView

class GiftTurntableLoadConsumer (private val dialog: GiftTurntableDialog) : Consumer<SVGAVideoEntity> {
    override fun accept(entity: SVGAVideoEntity) {
        // Each lookup uses requireView, which throws if the dialog's view is gone. The dialog
        // disposes the load on dismiss to avoid that.
        ViewUtils.visible(dialog.requireView().findViewById<SVGAImageView>(R.id.svga_animation_view))
        val drawable = com.opensource.svgaplayer.SVGADrawable(entity)
        dialog.requireView().findViewById<SVGAImageView>(R.id.svga_animation_view)
            .setImageDrawable(drawable)
        dialog.requireView().findViewById<SVGAImageView>(R.id.svga_animation_view)
            .startAnimation()
        ViewUtils.hide(dialog.requireView().findViewById<ImageView>(R.id.ivBg))
    }

}
