/*
 * Click handler that hides the face-unity group with GONE, so the group takes no layout space. It
 * undoes what BeautyButtonClick shows.
 */
package app.rallalia.call

import android.view.View
import androidx.constraintlayout.widget.Group
import com.obvovik.lanling.R

class BeautyCloseClick (private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val face_unity_layout = controller.fragmentActivity.findViewById<Group>(R.id.face_unity_layout)
        face_unity_layout.visibility = View.GONE
    }

}
