/*
 * Closes the choice summary dialog when its negative button is tapped, after recording the click.
 */
package app.sollatix.choice

import android.view.View
import app.track.ClickTracker

internal class CancelClickListener(private val dialog: UserChoiceSuccessDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.track(view)
        dialog.notifyDismiss()
    }

}
