/*
 * Stores the GIF search switch state. When the switch is on, it searches stickers for the current
 * input text; when it is off, it clears the shown sticker results.
 */
package app.chatroom.listener

import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import `in`.srain.cube.views.CheckImageButton

/**
 * 设置聊天室搜索监听
 */
class ChatRoomSearchSwitchListener(private val controller: ChatRoomViewController) : CheckImageButton.OnCheckedChangeListener {
    override fun onCheckedChanged(checkImageButton: CheckImageButton?, isChecked: Boolean) {
        ChatInfoData.getInstance().setGifSearchEnabled(isChecked)
        if (isChecked) {
            var emojiText = ""
            // Empty input searches with an empty string rather than the editable's text.
            if (controller.viewBinding.editText.getText()!!.length > 0) {
                emojiText = controller.viewBinding.editText.text.toString()
            }
            controller.chatPresenter.searchSticker(emojiText)
        } else {
            controller.showSearchStickers("", null, false)
        }
    }
}
