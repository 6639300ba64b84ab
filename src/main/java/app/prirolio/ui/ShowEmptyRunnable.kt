/*
 * Shows the empty-state layout and hides the wear button, the reverse of HideEmptyRunnable.
 * SpecialEffectFragment installs it as the controller's onEmptyChanged callback.
 */
package app.prirolio.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.request.SpecialEffectRequest

class ShowEmptyRunnable(val fragment: SpecialEffectFragment, request: SpecialEffectRequest) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.empty_layout).also {
            it.visibility = View.VISIBLE
        }
        fragment.requireView().findViewById<Button>(R.id.btn_dress).also {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            it.visibility = View.INVISIBLE
        }
    }
}
