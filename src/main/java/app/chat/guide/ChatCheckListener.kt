/*
 * Reacts to the GIF search toggle by storing its state in ChatInfoData. When switched on it
 * searches stickers with the current input text; when switched off it clears the input.
 */
package app.chat.guide

import androidx.emoji.widget.EmojiEditText
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import `in`.srain.cube.views.CheckImageButton

internal class ChatCheckListener(private val controller: ChatViewController) : CheckImageButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CheckImageButton?, checked: Boolean) {
        val data = ChatInfoData.getInstance()
        data.setGifSearchEnabled(checked)
        if (checked) {
            var text: String = ""
            // A null or empty input leaves the query as "", and searchStickers is still called
            // with it.
            if ((controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text?.length ?: 0) > 0) {
                text = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
            }
            controller.presenter.searchStickers(text)
        } else {
            controller.setInputText("", null, false)
        }
    }
}
