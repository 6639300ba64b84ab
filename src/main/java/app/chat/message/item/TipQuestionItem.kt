/*
 * Item showing a tip and a question text read from the payload attributes, view type 11.
 */
package app.chat.message.item

import app.buffer.AppMessage

// 特殊提示视图
class TipQuestionItem(
    message: AppMessage
) : BaseChatItem(message) {

    // 文本消息体
    val tipText: String = attrs.optString("tipText")
    val questionText: String = attrs.optString("questionText")

    override fun getViewType() = 11

}
