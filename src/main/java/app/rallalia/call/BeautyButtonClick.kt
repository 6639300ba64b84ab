/*
 * Click handler for the beauty button. It switches the video layout with true, logs a click event,
 * shows the face-unity group and then calls a() on the face-unity view.
 */
package app.rallalia.call

import android.view.View
import androidx.constraintlayout.widget.Group
import app.util.ViewUtils
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.lanling.R

internal class BeautyButtonClick(private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        controller.switchVideoLayout(true)
        ViewUtils.logEvent(ViewUtils.buildEvent("video_call_beauty_button_click"))

        val face_unity_layout = controller.fragmentActivity.findViewById<Group>(R.id.face_unity_layout)
        face_unity_layout.visibility = View.VISIBLE
        val faceUnityView = controller.fragmentActivity.findViewById<FaceUnityView>(R.id.face_unity_view)
        faceUnityView.a()
    }
}
