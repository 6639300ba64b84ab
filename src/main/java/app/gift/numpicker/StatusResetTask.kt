/*
 * Runnable that sets the layout's state to 3 and animates loading with that value.
 */
package app.gift.numpicker

import com.obvovik.lanling.feature.view.StatusLayout

class StatusResetTask(private val layout: StatusLayout) : Runnable {

    override fun run() {
        layout.state = 3
        layout.animateLoading(3)
    }
}
