/*
 * Handles the board's share button: it records the click, then opens the share dialog in the child
 * manager if an activity is attached.
 */
package app.invite.list.ui

import android.view.View
import invite.share.ShareDialogFragment
import app.track.ClickTracker

class InviteBoardShareClickListener(private val fragment: InviteBoardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        if (fragment.activity != null) {
            ShareDialogFragment.showDialog(fragment.childFragmentManager)
        }
    }
}
