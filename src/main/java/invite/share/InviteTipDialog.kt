/*
 * Shows a full-screen dimmed dialog with a close icon and a tip text taken from its arguments.
 */
package invite.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.track.ClickTracker
import com.obvovik.lanling.R.id
import com.bellenor.coudui.R

class InviteTipDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_tip_dialog, container, false)
    }

    override fun onViewReady(v: View, savedInstanceState: Bundle?) {
        val text = v.findViewById<TextView>(R.id.tip_desc)
        // A missing arguments bundle or missing key gives an empty tip, never null.
        text.text = arguments?.getString("key_invite_tips", "") ?: ""
        // Cancelable, so the back key can also close the dialog besides the close icon.
        dialog?.setCancelable(true)
        v.findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.trackClick(it)
            // The click is recorded first, then the dialog closes through notifyDismiss.
            notifyDismiss()
        }
    }

}
