/*
 * Offers a leave-seat action. Execute asks for confirmation in a LanLingNormalDialog on the
 * current top activity. Only the primary button posts a RoomDownSeatActionClickEvent carrying the
 * family id, and nothing else happens here.
 */
package app.family.dialog3

import android.content.Context
import app.util.ViewUtils
import app.context.CommonHelper
import app.user.profile.action.UserAction
import com.obvovik.lanling.event.family.room.RoomDownSeatActionClickEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

/**
 * 下麦弹窗
 */
class DownSeatDialog(context: Context, private val familyId: String) : UserAction(context) {

    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_down_seat)

    override fun execute() {
        // If no top activity is returned, no dialog is shown and no event is posted.
        CommonHelper.getTopActivity("App.getInstance()")?.also { activity ->
            var cancel = ViewUtils.getString(R.string.action_cancel)
            LanLingNormalDialog.show(
                activity.supportFragmentManager, "",
                "确认下麦旁听？", cancel, ViewUtils.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener() {
                    // Only the confirm button is overridden, so cancelling posts nothing.
                    override fun onPrimaryClick() {
                        RoomDownSeatActionClickEvent(this@DownSeatDialog.familyId).post()
                    }
                }
            )
        }
    }
}
