/*
 * Maps the tapped row of BanUserTimeDialog's list to a duration key and passes it to
 * FamilyData.banUser with the dialog's request tag, chat id and user id, without opening a report
 * screen.
 */
package app.family.dialog3

import android.content.DialogInterface
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.data.FamilyData

class BanUserClickListener(private val mDialog: BanUserTimeDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        ClickTracker.trackDialogClick(dialogInterface, i)
        // Rows must keep the same order as the labels in BanUserTimeDialog.execute; for example,
        // index 5 maps to "forever".
        val time: String = when (i) {
                0 -> "tenMinutes" //十分钟
                1 -> "oneHour" //一小时
                2 -> "twelveHour" //12小时
                3 -> "oneDay" //一天
                4 -> "sevenDays" //七天
                5 -> "forever" //永久
                else -> ""
        }

        //点击禁言，请求服务器
        FamilyData
            .banUser(
                mDialog.requestTag,
                mDialog.chatId,
                mDialog.uid,
                time
            )
    }
}
