package app.render

import com.faceunity.wrapper.faceunity
import lib.render.GLRenderer

/**
 * The camera preprocessor's renderer that applies FaceUnity's beauty to the call's camera frames.
 * The call screens hand it to the beauty panel (FaceUnityView.setModuleManager) and listen for
 * face tracking changes (face shown or lost) through [setOnTrackStatusChangedListener].
 */
open class FaceBeautyRenderer : GLRenderer("face-beauty-renderer") {

    /** Told when the number of tracked faces goes from none to some or back. */
    interface OnTrackStatusChangedListener {
        fun onTrackStatusChanged(tracked: Boolean)
    }

    @Volatile
    private var trackListener: OnTrackStatusChangedListener? = null

    @Volatile
    var isPreviewing = false
        private set

    /** 1 for the front camera, 0 for the back one. */
    @Volatile
    var cameraFacing = 1
        private set

    @Volatile
    var cameraOrientation = 0
        private set

    private var lastTracked = false

    fun setOnTrackStatusChangedListener(listener: OnTrackStatusChangedListener?) {
        trackListener = listener
    }

    fun startPreview() {
        isPreviewing = true
    }

    fun stopPreview() {
        isPreviewing = false
    }

    /** The capture switched cameras: frames now come with this facing and orientation. */
    fun onCameraChanged(facing: Int, orientation: Int) {
        cameraFacing = facing
        cameraOrientation = orientation
    }

    /**
     * Called on the render thread for each processed frame: reads FaceUnity's tracking and tells
     * the listener when a face appears or goes.
     */
    fun onFrameProcessed() {
        val tracked = faceunity.fuIsTracking() > 0
        if (tracked != lastTracked) {
            lastTracked = tracked
            trackListener?.onTrackStatusChanged(tracked)
        }
    }

    /**
     * Beauty pass over one frame of the live stream (bytes and texture, texture only, or bytes
     * only); returns the texture to show. FaceUnity's drawing is not here, so the frame's own
     * texture goes on unchanged (0 when only bytes came) after the tracking check.
     */
    fun onDrawFrame(img: ByteArray, texId: Int, width: Int, height: Int): Int = onDrawFrame(texId, width, height)

    fun onDrawFrame(texId: Int, width: Int, height: Int): Int {
        onFrameProcessed()
        return texId
    }

    fun onDrawFrame(img: ByteArray, width: Int, height: Int): Int = onDrawFrame(0, width, height)

    override fun release() {
        isPreviewing = false
        lastTracked = false
        super.release()
    }
}
