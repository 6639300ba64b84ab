/*
 * Moves the texture view's video left and up and scales it up by 2.2, then redraws.
 */
package app.live.room

import android.graphics.Matrix
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView

/**
 *description: 偏移左边
 */
class TextureOffsetLeftTask(private val textureView: BaseTextureView) : Runnable {
    override fun run() {
        val matrix = Matrix()
        matrix.setTranslate(-74F, -68.8F)
        // The origin shifts to (-74, -68.8), then scales around (140, 129) to x = 140 + 2.2 ×
        // (−214) = −330.8 and y = −306.16.
        matrix.postScale(2.2F, 2.2F, 140F, 129.0F)
        textureView.setTransform(matrix)
        textureView.invalidate()
    }
}
