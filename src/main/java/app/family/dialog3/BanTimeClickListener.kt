/*
 * Turns a tapped row of the chat-room ban-duration list into a duration key. It then opens the
 * report screen through Router with that key and with the context, user id and room id read from
 * the owning ChatRoomBanUserTimeDialog.
 */
package app.family.dialog3

import android.content.DialogInterface
import app.track.ClickTracker
import com.obvovik.lanling.router.Router

class BanTimeClickListener(
    private val mDialog: ChatRoomBanUserTimeDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        ClickTracker.trackDialogClick(dialogInterface, i)
        // The index follows the order of the six labels built in
        // ChatRoomBanUserTimeDialog.execute, so row 2 becomes "twelveHour". Any other index gives
        // an empty key.
        val time: String = when (i) {
                0 -> "tenMinutes" //十分钟
                1 -> "oneHour" //一小时
                2 -> "twelveHour" //12小时
                3 -> "oneDay" //一天
                4 -> "sevenDays" //七天
                5 -> "forever" //永久
                else -> ""
        }
        //调起举报
        Router.getInstance().openReport(
                mDialog.mContext,
                "user",
                mDialog.uid,
                "",
                "ChatRoom",
                "",
                true,
                mDialog.chatRoomId,
                time
        )
    }

}
