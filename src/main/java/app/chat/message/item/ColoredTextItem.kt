/*
 * Text item drawn with colors taken from the payload's custom attributes, each falling back to an
 * admin-message color that differs for group chats and chat rooms versus other chats; it also
 * exposes the payload's link and action for the view.
 */
package app.chat.message.item

import android.graphics.Color
import app.buffer.AppMessage
import app.util.ViewUtils
import com.bellenor.coudui.R

// 特殊文字颜色视图
class ColoredTextItem(
    message: AppMessage
) : BaseChatItem(message) {
    // 文本消息体
    val text = payload.text

    // 自定义文本颜色
    val textColor: Int = run {
        // An empty textColor gives the default; a non-empty value that Color.parseColor rejects,
        // such as "red1", throws and lands in the catch with the same default, while "#FF0000" is
        // used as parsed.
        val text = attrs.optString("textColor")
        try {
            text.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
                ?: if (isGroupChat || isChatRoom) ViewUtils.getColor(R.color.chat_message_group_admin) else ViewUtils.getColor(R.color.chat_message_admin)
        } catch (ignore: Throwable) {
            if (isGroupChat || isChatRoom) ViewUtils.getColor(R.color.chat_message_group_admin) else ViewUtils.getColor(R.color.chat_message_admin)
        }
    }

    // 自定义文本背景色
    val backgroundColor: Int = run {
        val text = attrs.optString("backgroundColor")
        try {
            text.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
                ?: if (isGroupChat || isChatRoom) ViewUtils.getColor(R.color.chat_message_group_admin_background) else ViewUtils.getColor(R.color.chat_message_admin_background)
        } catch (ignore: Throwable) {
            if (isGroupChat || isChatRoom) ViewUtils.getColor(R.color.chat_message_group_admin_background) else ViewUtils.getColor(R.color.chat_message_admin_background)
        }
    }

    // 链接地址
    val url = payload.url

    // 链接动作
    val action = payload.action.action

    companion object {
        // 帮助方法，根据传入的字符串获取颜色
        fun parseColorOrDefault(colorString: String): Int {
            return try {
                colorString.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
                    ?: ViewUtils.getColor(R.color.colorSecondaryText)
            } catch (ignore: Throwable) {
                ViewUtils.getColor(R.color.colorSecondaryText)
            }
        }
    }

    override fun getViewType() = 1
}
