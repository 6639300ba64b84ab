/*
 * Toggling the GIF search button stores the new state in ChatInfoData. When switched on, it starts
 * a sticker search with the input box's current text, including empty text. When switched off, it
 * clears the shown search stickers.
 */
package app.family.chat.listener

import androidx.emoji.widget.EmojiEditText
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import `in`.srain.cube.views.CheckImageButton

class GifSearchCheckListener(private val controller: FamilyViewController) :
    CheckImageButton.OnCheckedChangeListener {
    override fun onCheckedChanged(imageButton: CheckImageButton?, isChecked: Boolean) {
        ChatInfoData.getInstance().setGifSearchEnabled(isChecked)
        val keyword: String
        if (isChecked) {
            val emojiText: String =
                controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
            keyword = if (emojiText.isNotEmpty()) emojiText else ""
            controller.chatPresenter.searchSticker(keyword)
        } else {
            // Unchecking does not search; it passes an empty keyword and null to
            // showSearchStickers.
            controller.showSearchStickers("", null, false)
        }
    }
}
