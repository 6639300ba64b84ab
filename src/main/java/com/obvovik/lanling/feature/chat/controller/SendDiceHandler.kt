package com.obvovik.lanling.feature.chat.controller

import android.view.View
import im.send.MessageSendBuilder
import kotlin.random.Random

/**
 * "Dice roll" quick action — sends a message with a random face from 1 to 6 when a chat is
 * bound, then calls showCallDialog.
 */
internal class SendDiceHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val chat = controller.presenter.chatModel
        if (chat != null) {
            val builder = MessageSendBuilder.create(chat.chatToken, chat.fromType)
            // nextInt(6) returns 0 to 5, so adding 1 gives a face from 1 to 6.
            builder.withPlayed(Random.nextInt(6) + 1)
            builder.sendFiles()
        }
        // Called even when no chat is bound and nothing was sent.
        controller.showCallDialog()
    }
}
