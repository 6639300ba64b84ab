package app.rallalia.call

import android.view.View
import app.render.FaceBeautyRenderer
import app.util.ViewUtils
import com.obvovik.lanling.R as LanlingR

/**
 * Face tracking of the local camera during a match call: while the call is connected and no face
 * is tracked, the face-detect layout is shown; it goes once a face is back.
 */
class FaceTrackListener(private val controller: RallaLiaCallViewController) :
    FaceBeautyRenderer.OnTrackStatusChangedListener {
    override fun onTrackStatusChanged(tracked: Boolean) {
        // Called on the render thread; the views are changed on the main thread.
        ViewUtils.runOnMain(Runnable {
            if (controller.isConnected) {
                controller.fragmentActivity.findViewById<View>(LanlingR.id.face_detect_layout)?.visibility =
                    if (tracked) View.GONE else View.VISIBLE
            }
        })
    }
}
