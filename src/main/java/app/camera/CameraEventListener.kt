package app.camera

/** A button of the camera view was pressed (close, retake). */
fun interface CameraEventListener {
    fun onCameraEvent()
}
