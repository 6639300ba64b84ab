package app.chat.intimacy

import android.widget.ImageView

// Scales the image so that its width fills the holder's container
class ScaleImageRunnable(val holder: IntimacyRulesHolder, val imageView: ImageView) : Runnable {
    /**
     * Posted by the holder, so the container has been laid out and its width is known when this
     * runs.
     */
    override fun run() {
        val matrix = imageView.imageMatrix
        val drawable = imageView.drawable
        val dw = drawable.intrinsicWidth.toFloat()
        val containerWidth = holder.container.width.toFloat()
        // One factor for both axes keeps the aspect ratio. For example, a 1080 container over a
        // 360 drawable gives 3.
        val sc = containerWidth / dw
        // setScale replaces whatever the matrix held, so a rebind does not compound the scale.
        matrix.setScale(sc, sc)
        imageView.imageMatrix = matrix
    }
}
