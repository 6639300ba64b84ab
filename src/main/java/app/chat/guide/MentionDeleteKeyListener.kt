/*
 * Makes the delete key remove a whole "@name " mention from the chat input in one press, and drops
 * the matching user from the presenter's selected users. Only a delete key-down is handled.
 * Returning false lets the edit text delete a single character as usual.
 */
package app.chat.guide

import android.view.KeyEvent
import android.view.View
import androidx.emoji.widget.EmojiEditText
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController

internal class MentionDeleteKeyListener(private val controller: ChatViewController) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            val text: String = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
            if (text.length == 0) {
                return false
            }

            val selectionStart = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).selectionStart
            val selectionEnd = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).selectionEnd
            // With the cursor at the start there is no text before it to inspect.
            if (selectionStart <= 0) {
                return false
            }
            val before: String? = text.substring(0, selectionStart)
            // The last '@' before the cursor marks the candidate mention.
            val atIndex = before!!.lastIndexOf('@')
            if (atIndex == -1) {
                return false
            }
            // For example, with "hi @Ann " and the cursor at 8, before is "hi @Ann " and atIndex
            // is 3. The mention is "@Ann ", whose only space is its last character, so characters
            // 3 to 8 are deleted, the cursor moves to 3 and "Ann" is looked up. With "@Ann x" the
            // first space is not last, so a normal delete happens.
            val mention: String? = before.substring(atIndex)
            // an "@name " mention right before the cursor is deleted as a whole
            if (mention!!.indexOf('@') == 0 && mention.indexOf(' ') == mention.length - 1) {
                controller.activity.findViewById<EmojiEditText>(R.id.edit_text).setText(controller.activity.findViewById<EmojiEditText>(R.id.edit_text).getText()!!.delete(atIndex, atIndex + mention.length))
                controller.activity.findViewById<EmojiEditText>(R.id.edit_text).setSelection(atIndex)
                var i = 0
                val nickname: String? = mention.substring(1, mention.length - 1)
                // Only the first user whose name equals the nickname is removed. i tracks that
                // user's position for removeAt, and the break ends the loop right after the list
                // changes.
                for (user in controller.presenter.selectedUsers) {
                    if (user.name == nickname) {
                        controller.presenter.selectedUsers.removeAt(i)
                        break
                    }
                    ++i
                }
                // Returning true consumes the key so the edit text does not delete another
                // character.
                return true
            }
        }
        return false
    }
}
