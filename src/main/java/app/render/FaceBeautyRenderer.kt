package app.render

import android.os.Handler
import android.os.HandlerThread

/**
 * Renderer of the camera preprocessor of video calls: it owns the render thread that the beauty
 * filter and preview run on. Work touching the preview must be posted with [runOnRenderThread].
 */
open class FaceBeautyRenderer {
    private val renderThread = HandlerThread("FaceBeautyRenderer").apply { start() }
    private val renderHandler = Handler(renderThread.looper)

    /** Whether the preview is being drawn. */
    @Volatile
    var isPreviewing = false
        private set

    /** Facing of the camera feeding the renderer (Camera.CameraInfo constants). */
    @Volatile
    var cameraFacing = 1
        private set

    /** Sensor orientation in degrees of that camera. */
    @Volatile
    var cameraOrientation = 0
        private set

    /** Runs [runnable] on the render thread, at once when already on it. */
    fun runOnRenderThread(runnable: Runnable) {
        if (Thread.currentThread() === renderThread) {
            runnable.run()
        } else {
            renderHandler.post(runnable)
        }
    }

    fun startPreview() {
        isPreviewing = true
    }

    fun stopPreview() {
        isPreviewing = false
    }

    /** The camera was switched: frames now come from [facing] with sensor [orientation]. */
    fun onCameraChanged(facing: Int, orientation: Int) {
        cameraFacing = facing
        cameraOrientation = orientation
    }

    /** Ends the render thread after the work already posted. */
    fun release() {
        isPreviewing = false
        renderThread.quitSafely()
    }
}
