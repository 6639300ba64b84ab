/*
 * Makes one delete key-down remove a whole @mention before the cursor; every other case returns
 * false, so the edit text deletes normally.
 */
package app.chatroom.listener

import android.view.KeyEvent
import android.view.View
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController

/**
 * 用来监听KEYCODE_DEL进行拦截
 */
class ChatRoomKeyListener(private val controller: ChatRoomViewController) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val emojiText = controller.viewBinding.editText.text.toString()

                if (emojiText.isEmpty()) {
                    return false
                }
                var start = controller.viewBinding.editText.selectionStart
                var end = controller.viewBinding.editText.selectionEnd

                if (start <= 0) {
                    return false
                }
                var subText = emojiText.substring(0, start)
                var mentionName = ""
                var mentionTag = subText.lastIndexOf('@')
                if (mentionTag == -1) {
                    return false
                }
                mentionName = subText.substring(mentionTag)
                //先移除当前一一个空格之前的所有@文字
                if (mentionName.indexOf('@') == 0 && mentionName.indexOf(' ') == mentionName.length - 1) {
                    controller.viewBinding.editText.setText(
                        controller.viewBinding.editText.text!!.delete(mentionTag, mentionName.length + mentionTag)
                    )
                    controller.viewBinding.editText.setSelection(mentionTag)
                    return true
                }
            }
        }
        return false
    }
}
