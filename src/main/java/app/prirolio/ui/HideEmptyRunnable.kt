/*
 * Hides the empty-state layout and shows the wear button again, the reverse of ShowEmptyRunnable.
 * SpecialEffectFragment installs it as the controller's loadingVisibilityCallback.
 */
package app.prirolio.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.request.SpecialEffectRequest

class HideEmptyRunnable(val fragment: SpecialEffectFragment, request: SpecialEffectRequest) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<ConstraintLayout>(R.id.empty_layout).also {
            it.visibility = View.GONE
        }
        fragment.requireView().findViewById<Button>(R.id.btn_dress).also {
            it.visibility = View.VISIBLE
        }
    }
}
