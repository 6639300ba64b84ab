package com.obvovik.lanling.feature.chat.controller

import android.view.View
import androidx.emoji.widget.EmojiEditText
import com.obvovik.lanling.R

/** Sends the current text-field content, clears the input and the sticker search, then calls showCallDialog. */
internal class SendTextHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val editText = controller.activity.findViewById<EmojiEditText>(R.id.edit_text)
        // An empty field sends nothing and also skips the clearing and showCallDialog.
        if (editText.length() > 0) {
            val text = editText.text.toString()
            controller.presenter.sendTextMessage(text)
            editText.setText("")
            // Clearing the text also resets the sticker search, so stale results do not outlive
            // the sent message.
            controller.showStickerSearchResult("", null, false)
            controller.showCallDialog()
        }
    }
}
