/*
 * Click handler that passes the tapped view to ClickTracker, then calls notifyDismiss on the held
 * dialog.
 */
package app.generosity.dialog

import app.track.ClickTracker
import android.view.View

class CloseClickListener(private val dialog: GenerosityLevelUpDialog) : View.OnClickListener {
  override fun onClick(v: View?) {
    ClickTracker.track(v)

    dialog.notifyDismiss()
  }
}
