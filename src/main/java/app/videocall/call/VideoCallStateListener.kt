package app.videocall.call

import android.view.View
import app.render.FaceBeautyRenderer
import app.util.ViewUtils
import com.obvovik.lanling.R.id

/**
 * Face tracking of the local camera: while no face is tracked during a connected call the
 * face-detect layout is shown to the callee; it goes once a face is back.
 */
class VideoCallStateListener(private val controller: VideoCallViewController) :
    FaceBeautyRenderer.OnTrackStatusChangedListener {
    override fun onTrackStatusChanged(tracked: Boolean) {
        // Called on the render thread; the views are changed on the main thread.
        ViewUtils.runOnMain(Runnable {
            if (controller.connected && !controller.isCaller) {
                controller.mFragmentActivity.findViewById<View>(id.face_detect_image)?.visibility =
                    if (tracked) View.GONE else View.VISIBLE
            }
        })
    }
}
