/*
 * Sends the edit box text through chatPresenter. It then clears the box, resets the sticker search
 * and scrolls to the bottom.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import androidx.emoji.widget.EmojiEditText
import com.obvovik.lanling.R

/**
 * 点击文本发送
 * */
class SendTextClickListener(private val controller: FamilyViewController) : (View) -> Unit {
  override fun invoke(p1: View) {
    // An empty box returns early, so nothing is sent, cleared or scrolled.
    if (controller.activity.findViewById<EmojiEditText>(R.id.edit_text).length() <= 0) {
      return
    }
    val text = controller.activity.findViewById<EmojiEditText>(R.id.edit_text).text.toString()
    controller.chatPresenter.sendMessage(text)
    controller.activity.findViewById<EmojiEditText>(R.id.edit_text).setText("")
    controller.showSearchStickers("", null, false)
    controller.scrollToBottom()
  }
}
