/*
 * Menu action that asks for confirmation and then posts a RoomDownSeatActionClickEvent carrying
 * the room id. It builds no request itself, so whatever receives that event does the actual work.
 * If no top activity is found, no dialog appears and nothing is posted.
 */
package app.chatroom.seat.action

import android.content.Context
import app.context.CommonHelper
import app.user.profile.action.UserAction
import app.util.ViewUtils
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

class DownSeatAction(context: Context, private val roomId : String) : UserAction(context) {
    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_down_seat)

    override fun execute() {
        // 只有拿到当前页面时才弹出确认框
        CommonHelper.getTopActivity("App.getInstance()")?.let {
            LanLingNormalDialog.show(it.supportFragmentManager, "", "确认下麦旁听？",
                ViewUtils.getString(R.string.action_cancel),
                ViewUtils.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener() {
                    // Only the primary button is overridden, so cancelling closes the dialog
                    // without posting the event.
                    override fun onPrimaryClick() {
                        RoomDownSeatActionClickEvent(roomId).post()
                    }
                })
        }


    }
}
