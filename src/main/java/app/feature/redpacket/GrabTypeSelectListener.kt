/*
 * Handles a tap on a grab-group row in the send dialog's popup: it stores the chosen group on the
 * dialog, shows its desc in the grab-type label, then closes the popup.
 */
package app.feature.redpacket

import android.widget.TextView
import app.torvilin.grab.adapter.GroupTypeAdapter
import com.obvovik.lanling.R
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean

class GrabTypeSelectListener(val dialog: RedPacketSendDialogFragment):GroupTypeAdapter.OnItemClickListener {

    override fun onItemClick(canGrabGroupType: SendTorviLinPrompBean.CanGrabGroupType) {
        dialog.selectedGrabGroup = canGrabGroupType
        dialog.requireView().findViewById<TextView>(R.id.tv_grab_type).text  = dialog.selectedGrabGroup?.desc
        dialog.popupWindow?.dismiss()
    }
}
