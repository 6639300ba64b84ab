/*
 * Receives an SVGA animation loaded for a TextGameViewHolder, wraps it in a drawable and makes the
 * holder's view visible. The view is set to play once and to keep its last frame on stop or
 * detach. With autoPlay the animation starts; otherwise it jumps to 90% without playing and shows
 * a frame near the end.
 */
package app.room.message

import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import io.reactivex.functions.Consumer

class SvgaEntityConsumer<T>(private val holder: TextGameViewHolder, private val autoPlay: Boolean): Consumer<T>{
    override fun accept(value: T) {
        val entity = value as SVGAVideoEntity
        val drawable = SVGADrawable(entity)
        holder.viewBinding.svgaView.visibility = android.view.View.VISIBLE
        holder.viewBinding.svgaView.setImageDrawable(drawable)
        holder.viewBinding.svgaView.clearsAfterStop = false
        holder.viewBinding.svgaView.clearsAfterDetached = false
        holder.viewBinding.svgaView.loops = 1
        if(autoPlay){
            holder.viewBinding.svgaView.startAnimation()
        }
        else{
            holder.viewBinding.svgaView.stepToPercentage(0.9, false)
        }
    }
}
