package com.obvovik.lanling.feature.family.controller

import android.view.View
import im.send.MessageSendBuilder
import kotlin.jvm.internal.Lambda
import kotlin.random.Random

/**
 * Sends a played value in the range 1 to 6, then scrolls to the bottom even when there is no chat
 * model.
 */
class FamilyViewControllerInitBind30(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    `this$0`.chatPresenter.chatSession?.let {
      val builder = MessageSendBuilder.create(it.chatToken, it.fromType)
      // Random.nextInt(6) yields 0 to 5, so adding 1 gives 1 to 6.
      builder.withPlayed(Random.nextInt(6) + 1)
      builder.sendFiles()
    }
    `this$0`.scrollToBottom()
  }
}
