/*
 * Sends a dice roll to the current chat session, then scrolls the chat to the bottom.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import im.send.MessageSendBuilder
import kotlin.random.Random

class DiceClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    controller.chatPresenter.chatSession?.let {
      val builder = MessageSendBuilder.create(it.chatToken, it.fromType)
      // nextInt(6) yields 0 to 5, so the sent value is 1 to 6.
      builder.withPlayed(Random.nextInt(6) + 1)
      builder.sendFiles()
    }
    // The scroll runs even when no session exists.
    controller.scrollToBottom()
  }
}
