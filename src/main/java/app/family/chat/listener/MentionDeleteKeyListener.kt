/*
 * Makes the delete key remove an @mention as one unit. If the text before the cursor ends in a
 * complete mention, the whole mention is cut, the cursor returns to where its '@' stood, and the
 * presenter's record of that mention is dropped. Otherwise it returns false so the view deletes
 * normally.
 */
package app.family.chat.listener

import android.view.KeyEvent
import android.view.View
import androidx.emoji.widget.EmojiEditText
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController

/**
 * 支持删除 @ 相关昵称。
 */
class MentionDeleteKeyListener(private val controller: FamilyViewController) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // 仅支持删除键
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            return false
        }
        // 仅处理 DOWN 事件
        if (keyEvent.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        val content: String =
            controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
        if (content.isEmpty()) {
            return false
        }
        val start: Int = controller.activity.findViewById<EmojiEditText>(R.id.edit_text)
            .selectionStart
        val end: Int = controller.activity.findViewById<EmojiEditText>(R.id.edit_text)
            .selectionEnd
        // A cursor at 0 has nothing before it to check.
        if (start > 0) {
            val beforeCursor: String = content.substring(0, start)
            val atIndex: Int = getBeginIndex(beforeCursor)
            if (atIndex != -1) {
                val atText: String = beforeCursor.substring(atIndex)
                // Matches only when the segment from the last '@' starts with '@' and its first
                // space is its final character. For example, with "hi @Tom " and the cursor at 8,
                // atIndex is 3, atText is "@Tom ", and delete(3, 8) leaves "hi ".
                if (0 == atText.indexOf('@') && atText.indexOf(' ') == atText.length - 1) {
                    controller.activity.findViewById<EmojiEditText>(R.id.edit_text).setText(
                        controller.activity.findViewById<EmojiEditText>(R.id.edit_text)
                            .text!!.delete(atIndex, atText.length + atIndex)
                    )
                    // 光标移动到原 @ 的位置。
                    controller.activity.findViewById<EmojiEditText>(R.id.edit_text)
                        .setSelection(atIndex)
                    // 本次删除直接吞下。
                    return when (atText) {
                        "@全体成员 " -> {
                            // The all-members mention has no user entry, so only the select-all
                            // flag is cleared.
                            controller.chatPresenter.atAllSelected = false
                            true
                        }
                        else -> {
                            // For "@Tom " the name is "Tom". Only the first atUsers entry with
                            // that name is removed, and the key is consumed even when none
                            // matches.
                            val name = atText.substring(1, atText.length - 1)
                            for (i in controller.chatPresenter.atUsers.indices) {
                                val user: User? = controller.chatPresenter.atUsers.get(i)
                                if (user!!.name == name) {
                                    controller.chatPresenter.atUsers.removeAt(i)
                                    return true
                                }
                            }
                            true
                        }
                    }
                }
            }
        }
        // 返回 false 时交由默认处理删除。
        return false
    }

    private fun getBeginIndex(value: String): Int {
        return value.lastIndexOf('@')
    }
}
