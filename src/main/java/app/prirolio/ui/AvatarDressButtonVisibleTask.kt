/*
 * Runnable that DressAvatarFragment installs as the list controller's loadingVisibilityCallback.
 * Each run hides the empty-state layout and shows the dress button, the reverse of
 * AvatarEmptyVisibleTask.
 */
package app.prirolio.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.request.PriroLioAvatarRequest

class AvatarDressButtonVisibleTask(private val fragment: DressAvatarFragment, request: PriroLioAvatarRequest) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.empty_layout).apply {
            // GONE, not INVISIBLE, so the empty layout stops taking up space.
            visibility = View.GONE
        }

        fragment.requireView().findViewById<Button>(R.id.btn_dress).apply {
            visibility = View.VISIBLE
        }


    }

}
