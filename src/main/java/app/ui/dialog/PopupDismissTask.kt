/*
 * A Runnable that starts its PopupFadeDismisser's fade-out dismissal when run.
 */
package app.ui.dialog

import android.view.View

class PopupDismissTask(
    private val owner: PopupFadeDismisser,
    private val target: View
) : Runnable {
    override fun run() {
        owner.dismissPopup()
    }
}
