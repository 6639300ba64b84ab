/*
 * Records the click with the tracker, then asks the preview dialog to dismiss itself.
 */
package app.prirolio.preview

import android.view.View
import app.track.ClickTracker

class DismissClickListener(private val dialog: DressPreviewDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        dialog.notifyDismiss()
    }
}
