/*
 * Makes the preview's SVGA view visible, wraps the loaded entity in a drawable and starts
 * playback; apply returns the view, so run starts that same view.
 */
package app.prirolio.preview

import android.view.View
import app.databinding.PriroLioPreviewDialogBinding
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 展示装扮的 SVGA 预览
 */
class SvgaPreviewConsumer(private val binding: PriroLioPreviewDialogBinding) : io.reactivex.functions.Consumer<SVGAVideoEntity> {
    override fun accept(result: SVGAVideoEntity) {
        binding.svgaPreview.apply {
            visibility = View.VISIBLE
            setImageDrawable(com.opensource.svgaplayer.SVGADrawable(result))
        }.run {
            startAnimation()
        }
    }
}
