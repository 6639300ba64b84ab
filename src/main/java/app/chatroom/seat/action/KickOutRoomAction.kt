/*
 * Confirm-then-act action that removes one user from one room. Unlike the seat actions, it builds
 * no request itself but hands the tag, room id and user id to RoomData.kickOutRoom once the user
 * confirms. Without a top activity, no dialog is shown and nothing happens.
 */
package app.chatroom.seat.action

import android.content.Context
import app.context.CommonHelper
import app.user.profile.action.UserAction
import app.util.ViewUtils
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

/**
 * 踢人出房间
 */
class KickOutRoomAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val userId: String,
) : UserAction(context) {
    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_kick_out_room)

    override fun execute() {
        // 只有拿到当前页面时才弹出确认框
        CommonHelper.getTopActivity("App.getInstance()")?.let {
            // The prompt here is a literal string, while the cancel and confirm labels come from
            // resources.
            LanLingNormalDialog.show(
                it.supportFragmentManager,
                "",
                "确定移出房间？",
                ViewUtils.getString(R.string.action_cancel),
                ViewUtils.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener(){
                    // Only the primary button is overridden, so cancelling leaves the user in the
                    // room.
                    override fun onPrimaryClick() {
                        /**
                         * 拿到房间号和用户id, 踢对方出房间
                         */
                        val requestTag = requestTag
                        val roomId = roomId
                        val userId = userId
                        // Arguments go in the order tag, room, user, all fixed when the action was
                        // created.
                        RoomData.kickOutRoom(requestTag, roomId, userId)
                    }
                }
            )
        }
    }
}
