package app.av.room.agora

import app.render.FaceBeautyRenderer

/**
 * Stops the renderer preview; it is meant to be posted to the render thread.
 */
class StopPreviewRunnable(private val videoProcessor: FaceBeautyRenderer) : Runnable {
    override fun run() {
        videoProcessor.stopPreview()
    }
}
