package com.obvovik.lanling.feature.chat.util

import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.router.Router

/**
 * Opens the family chat a broadcast message points at: its chat id and, as family id, its
 * relation id. Posted with a delay by [AllChannelMessageHelper] so a finishing screen closes
 * first.
 */
class FamilyJumpRunnable(private val item: AllChannelMessageItem) : Runnable {
    override fun run() {
        Router.getInstance().openFamily(item.chatId, item.relationId, "all_channel_message")
    }
}
