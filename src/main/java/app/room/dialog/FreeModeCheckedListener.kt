/*
 * Reacts to freeModeSwitch in the room mode sheet and sends the chosen mic mode to the server
 * through UPDATE_ROOM, tagged with the sheet's request tag. Turning the switch on applies
 * MIC_MODE_FREEDOM at once and shows a toast. Turning it off first asks for confirmation: only the
 * primary button sends MIC_MODE_QUEUE, while the secondary and close buttons turn the switch back
 * on.
 */
package app.room.dialog

import android.widget.CompoundButton
import app.core.ToastHelper
import app.track.ClickTracker
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.room.fragment.RoomModeEditBottomSheetDialog
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import app.font.ApiUrls

internal class FreeModeCheckedListener(
    val dialog: RoomModeEditBottomSheetDialog
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        // Runs on every change, including the reverts the dialog buttons make in code.
        ClickTracker.track(v)
        if (!isChecked) {
            LanLingNormalDialog.show(
                dialog.childFragmentManager, "", "禁止后，用户上麦需要经过你的允许，确定禁止？", "取消", "禁止",
                object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onSecondaryClick() {
                        // Re-checking the switch in code runs this listener again with isChecked
                        // true, which shows the toast and sends a MIC_MODE_FREEDOM update.
                        val freeModeSwitch = RoomModeEditBottomSheetDialog.getBindingOf(dialog).freeModeSwitch
                        freeModeSwitch.isChecked = true
                    }

                    override fun onPrimaryClick() {
                        // If the room id is null, nothing is sent and the switch stays off.
                        val roomId = dialog.roomId ?: return
                        val topDialog = dialog
                        val str = topDialog.requestTag
                        JsonEventRequest(str, NoReceiverJsonEvent::class.java).apply {
                            requestData.setRequestUrl(ApiUrls.UPDATE_ROOM)
                            requestData.addQueryData("roomId", roomId)
                            requestData.addQueryData("mode", "MIC_MODE_QUEUE")
                            enqueue()
                        }
                    }

                    override fun onCloseClick() {
                        val freeModeSwitch = RoomModeEditBottomSheetDialog.getBindingOf(dialog).freeModeSwitch
                        freeModeSwitch.isChecked = true
                    }
                }, 17
            )
        }
        if (isChecked) {
            ToastHelper.getInstance().showToast("已开启自由麦", true)
            // A null room id returns after the toast, so no request is made.
            val roomId = dialog.roomId ?: return
            val topDialog = dialog
            val str = topDialog.requestTag
            JsonEventRequest(str, NoReceiverJsonEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.UPDATE_ROOM)
                requestData.addQueryData("roomId", roomId)
                requestData.addQueryData("mode", "MIC_MODE_FREEDOM")
                enqueue()
            }
        }
    }
}
