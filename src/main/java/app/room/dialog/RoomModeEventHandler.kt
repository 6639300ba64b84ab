/*
 * Syncs the room mode sheet with a RoomVOEvent that passes the request-tag check. micMode sets
 * freeModeSwitch and showStatus sets voiceStatusSwitch; null or unknown values leave a switch as
 * it was. Each event then attaches new change listeners to both switches.
 */
package app.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomVOEvent
import com.obvovik.lanling.feature.room.fragment.RoomModeEditBottomSheetDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomModeEventHandler(
    val dialog: RoomModeEditBottomSheetDialog
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomVOEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        val roomVO = event.RoomVO
        val micMode = roomVO.micMode
        if (micMode != null) {
            // The hash only narrows the case and the equality check decides, so a value matching
            // neither number, or one whose hash matches but whose text differs, changes nothing.
            when (micMode.hashCode()) {
                -932180046 -> if (micMode == "MIC_MODE_FREEDOM") {
                    val freeModeSwitch = dialog.viewBinding.freeModeSwitch
                    freeModeSwitch.isChecked = true
                }
                -214184851 -> if (micMode == "MIC_MODE_QUEUE") {
                    val freeModeSwitch = dialog.viewBinding.freeModeSwitch
                    freeModeSwitch.isChecked = false
                }
            }
        }
        val showStatus = roomVO.showStatus
        if (showStatus != null) {
            when (showStatus.hashCode()) {
                146873610 -> if (showStatus == "SECRET_ROOM") {
                    val voiceStatusSwitch = dialog.viewBinding.voiceStatusSwitch
                    voiceStatusSwitch.isChecked = true
                }
                -463316494 -> if (showStatus == "GENERAL_ROOM") {
                    val voiceStatusSwitch = dialog.viewBinding.voiceStatusSwitch
                    voiceStatusSwitch.isChecked = false
                }
            }
        }
        // These are attached after the states above are set, so on the first event the server
        // values do not trigger update requests.
        dialog.viewBinding.freeModeSwitch.setOnCheckedChangeListener(FreeModeCheckedListener(dialog))
        dialog.viewBinding.voiceStatusSwitch.setOnCheckedChangeListener(SecretRoomCheckedListener(dialog))
    }
}
