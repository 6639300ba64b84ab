/*
 * Fallback item for unmatched type codes; shows a fixed unknown-message string, view type 0.
 */
package app.chat.message.item

import app.buffer.AppMessage
import app.util.ViewUtils
import com.bellenor.coudui.R

class UnknownItem(
    message: AppMessage
) : BaseChatItem(message) {
    // 未知消息提示文本
    val text: String = ViewUtils.getString(R.string.chat_message_unknown)
    override fun getViewType() = 0
}
