/*
 * Mirrors the left task with a +74 x shift, moving the video right and up at 2.2 scale.
 */
package app.live.room

import android.graphics.Matrix
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView

/**
 *description: 设置右边的偏移
 */
class TextureOffsetRightTask(private val textureView: BaseTextureView) : Runnable {
    override fun run() {
        val matrix = Matrix()
        matrix.setTranslate(74F, -68.8F)
        // The origin goes to (74, -68.8), then to x = 140 + 2.2 × (−66) = −5.2 and y = −306.16,
        // the same y as the left task.
        matrix.postScale(2.2F, 2.2F, 140F, 129.0F)
        textureView.setTransform(matrix)
        textureView.invalidate()
    }
}
