/*
 * Builds the time label shown in the chat list for a message's display time, formatted relative to
 * the server clock rather than the device clock, plus admin-style text and background colors
 * chosen by chat kind.
 */
package app.chat.message.item

import app.buffer.AppMessage
import app.util.ViewUtils
import com.bellenor.coudui.R
import time.ServerClock
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

// 时间显示
class TimeItem(
    message: AppMessage
) : BaseChatItem(message) {

    // 显示时间字符串
    val timeText: String

    init {
        val timestamp = message.displayTime
        val serverTime = ServerClock.getInstance().currentTime().time

        // Zero, negative, or future timestamps, past the server time, produce an empty label.
        timeText = if (timestamp > 0 && timestamp <= serverTime) {
            val serverDateTime = DateTime(serverTime)
            val messageDateTime = DateTime(timestamp)
            // Branch order matters: earlier years and same-year messages seven or more days back
            // are removed first, so the weekday tests below only see the last six days, where
            // equal weekdays mean the same day.
            when {
                messageDateTime.year < serverDateTime.year -> {
                    messageDateTime.toString(
                        "yyyy年MM月dd日 HH:mm",
                        Locale.CHINESE
                    )
                }
                // 超过1周
                (serverDateTime.dayOfYear - 7) >= 0 && messageDateTime.dayOfYear <= (serverDateTime.dayOfYear - 7) -> {
                    messageDateTime.toString(
                        "MM月dd日 HH:mm",
                        Locale.CHINESE
                    )
                }
                // 相同一天
                messageDateTime.dayOfWeek == serverDateTime.dayOfWeek -> {
                    messageDateTime.toString(
                        "HH:mm",
                        Locale.CHINESE
                    )
                }
                // 昨天
                messageDateTime.dayOfWeek % 7 + 1 == serverDateTime.dayOfWeek -> {
                    "昨天" + messageDateTime.toString(
                        "HH:mm",
                        Locale.CHINESE
                    )
                }
                // 周几
                else -> StringBuilder().apply {
                    when (messageDateTime.dayOfWeek) {
                        DateTimeConstants.MONDAY -> append("周一")
                        DateTimeConstants.TUESDAY -> append("周二")
                        DateTimeConstants.WEDNESDAY -> append("周三")
                        DateTimeConstants.THURSDAY -> append("周四")
                        DateTimeConstants.FRIDAY -> append("周五")
                        DateTimeConstants.SATURDAY -> append("周六")
                        DateTimeConstants.SUNDAY -> append("周日")
                    }
                    append(
                        messageDateTime.toString(
                            "HH:mm",
                            Locale.CHINESE
                        )
                    )
                }.toString()
            }
        } else {
            ""
        }
    }

    // 文本颜色，跟随系统消息
    val textColor: Int = if (isGroupChat || isChatRoom) ViewUtils.getColor(R.color.chat_message_group_admin) else ViewUtils.getColor(R.color.chat_message_admin)

    // 文本背景色，跟随系统消息
    val backgroundColor: Int = if (isGroupChat || isChatRoom) ViewUtils.getColor(R.color.chat_message_group_admin_background) else ViewUtils.getColor(R.color.chat_message_admin_background)

    override fun getViewType() = 10
}
