/*
 * Reacts to voiceStatusSwitch in the room mode sheet and sends the room status to the server
 * through UPDATE_ROOM, tagged with the sheet's request tag. Turning the switch on first asks for
 * confirmation: the primary button shows a toast and sends SECRET_ROOM, while the secondary and
 * close buttons turn the switch back off. Turning it off sends GENERAL_ROOM at once.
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

internal class SecretRoomCheckedListener(
    val dialog: RoomModeEditBottomSheetDialog
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        ClickTracker.track(v)
        if (isChecked) {
            LanLingNormalDialog.show(
                dialog.childFragmentManager, "", "房间设为私密后，将不再出现在聊天室列表，只有房间内用户邀请才可加入", "我在想想",
                "设为私密", object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onSecondaryClick() {
                        val voiceStatusSwitch = RoomModeEditBottomSheetDialog.getBindingOf(dialog).voiceStatusSwitch
                        // Unchecking the switch in code runs this listener again with isChecked
                        // false, which sends a GENERAL_ROOM update.
                        voiceStatusSwitch.isChecked = false
                    }

                    override fun onPrimaryClick() {
                        // The toast is shown before the room id check, so it appears even when no
                        // request is sent.
                        ToastHelper.getInstance().showToast("已设为私密房", true)
                        val roomId = dialog.roomId ?: return
                        val topDialog = dialog
                        val str = topDialog.requestTag
                        JsonEventRequest(str, NoReceiverJsonEvent::class.java).apply {
                            requestData.setRequestUrl(ApiUrls.UPDATE_ROOM)
                            requestData.addQueryData("roomId", roomId)
                            requestData.addQueryData("status", "SECRET_ROOM")
                            enqueue()
                        }
                    }

                    override fun onCloseClick() {
                        val voiceStatusSwitch = RoomModeEditBottomSheetDialog.getBindingOf(dialog).voiceStatusSwitch
                        voiceStatusSwitch.isChecked = false
                    }
                }, 17
            )
        }
        if (!isChecked) {
            // If the room id is null, nothing is sent and the switch stays off.
            val roomId = dialog.roomId ?: return
            val topDialog = dialog
            val str = topDialog.requestTag
            JsonEventRequest(str, NoReceiverJsonEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.UPDATE_ROOM)
                requestData.addQueryData("roomId", roomId)
                requestData.addQueryData("status", "GENERAL_ROOM")
                enqueue()
            }
        }
    }
}
