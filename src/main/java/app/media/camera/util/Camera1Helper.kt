package app.media.camera.util

import android.hardware.Camera

/**
 * Helpers over the android.hardware.Camera (camera 1) API.
 */
object Camera1Helper {
    /**
     * The sensor orientation in degrees (0, 90, 180 or 270) of the first camera facing [facing]
     * (Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT); 0 when no such camera exists.
     */
    @JvmStatic
    fun getCameraOrientation(facing: Int): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) return info.orientation
        }
        return 0
    }
}
