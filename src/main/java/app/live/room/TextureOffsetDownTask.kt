/*
 * Moves the texture view's video down and scales it up by setting a view transform matrix, then
 * redraws.
 */
package app.live.room

import android.graphics.Matrix
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView

/**
 *description: 向下偏移并放大
 */
class TextureOffsetDownTask(private val textureView: BaseTextureView) : Runnable {
    override fun run() {
        val matrix = Matrix()
        matrix.setTranslate(-1F, 68.8F)
        // The scale is applied after the shift, around (140, 129). The origin moves to (-1, 68.8),
        // then to 140 + 2.5 × (−141) = −212.5 and 129 + 2.5 × (−60.2) = −21.5.
        matrix.postScale(2.5F, 2.5F, 140F, 129.0F)
        textureView.setTransform(matrix)
        textureView.invalidate()
    }
}
