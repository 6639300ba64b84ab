package app.av.room.agora

import app.av.call.agora.InstanceHolder
import com.obvovik.lib_av.log.AVLogClient
import io.agora.capture.video.camera.VideoCapture
import logging.LogEvent

/**
 * Logs camera capture events and stops capture when the camera reports an error.
 */
class AgoraCameraStateListener : VideoCapture.VideoCaptureStateListener {
    override fun onFirstCapturedFrame(width: Int, height: Int) {
        val e = LogEvent("videoCapture.onFirstCapturedFrame")
        e.put("width", width)
        e.put("height", height)
        AVLogClient.getInstance().writeLog(e)
    }
    override fun onCameraCaptureError(error: Int, message: String?) {
        val e = LogEvent("videoCapture.onCameraCaptureError()")
        e.put("errorCode", error)
        e.put("message", message)
        AVLogClient.getInstance().writeLog(e)
        // Stops capture so it is not left running after the camera has failed.
        InstanceHolder.session.cameraManager?.stopCapture()
    }
    override fun onCameraClosed() {
        val e = LogEvent("videoCapture.onCameraClosed")
        AVLogClient.getInstance().writeLog(e)
    }
}
