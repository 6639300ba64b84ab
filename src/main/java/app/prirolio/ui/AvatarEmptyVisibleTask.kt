/*
 * Runnable set as the avatar list controller's onEmptyChanged hook. Each run shows the empty-state
 * layout and hides the dress button, undoing AvatarDressButtonVisibleTask.
 */
package app.prirolio.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.request.PriroLioAvatarRequest

class AvatarEmptyVisibleTask(private val fragment: DressAvatarFragment, request: PriroLioAvatarRequest) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.empty_layout).apply {
            visibility = View.VISIBLE
        }

        fragment.requireView().findViewById<Button>(R.id.btn_dress).apply {
            // INVISIBLE rather than GONE keeps the button's space in the layout while it receives
            // no taps.
            visibility = View.INVISIBLE
        }
    }

}
