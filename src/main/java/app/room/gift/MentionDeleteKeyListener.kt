/*
 * Lets the delete key remove a whole "@name " mention before the cursor in the room's input box in
 * one press, and drops that user from the controller's list of mentioned users. Returning true
 * consumes the key press. Every other case returns false, so the edit box deletes a single
 * character as usual.
 */
package app.room.gift

import android.view.KeyEvent
import android.view.View
import app.context.CommonHelper
import com.obvovik.lanling.feature.room.controller.RoomViewController

class MentionDeleteKeyListener(private val controller: RoomViewController) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                val emojiText = CommonHelper.getEmojiText(controller.viewBinding.inputEdit, "viewBinding.inputEdit")
                if (emojiText.isEmpty()) {
                    return false
                }
                val selectionStart = controller.viewBinding.inputEdit.selectionStart
                val selectionEnd = controller.viewBinding.inputEdit.selectionEnd
                if (selectionStart <= 0) {
                    return false
                }
                val substring = emojiText.substring(0, selectionStart)
                // Char 64 is '@'. Only the text before the cursor is searched, so a mention after
                // the cursor is never touched.
                val lastIndexOf = substring.lastIndexOf(64.toChar())
                if (lastIndexOf == -1) {
                    return false
                }
                val str = substring.substring(lastIndexOf)
                // A complete "@name " mention before the cursor is deleted as a whole
                if (str.indexOf(64.toChar()) == 0 && str.indexOf(' ') == str.length - 1) {
                    // Example: for "hi @Ann " with the cursor at the end, lastIndexOf is 3 and str
                    // is "@Ann " (length 5). Its space sits at index 4, which is length - 1, so
                    // characters 3 up to 8 are deleted and the cursor moves to 3.
                    controller.viewBinding.inputEdit.text = controller.viewBinding.inputEdit.text!!.delete(lastIndexOf, str.length + lastIndexOf)
                    controller.viewBinding.inputEdit.setSelection(lastIndexOf)
                    // Stripping the '@' and the trailing space leaves the name. Only the first
                    // user with exactly that name is removed, and breaking right after removeAt
                    // stops the loop from going on over the changed list.
                    val meName = str.substring(1, str.length - 1)
                    var i = 0
                    for (item in controller.users){
                        if (item.name == meName) {
                            controller.users.removeAt(i)
                            break
                        }
                        i++
                    }
                    return true
                }
            }
        }
        return false
    }
}
