package com.obvovik.lanling.feature.chat.util

import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import com.obvovik.lanling.router.Router

/**
 * Opens the chat square (chat room) a broadcast message points at; its relation id is the chat
 * room id. Nothing opens once the activity is gone.
 */
class ChatSquareJumpRunnable(
    private val activity: FragmentActivity,
    private val item: AllChannelMessageItem,
    private val from: String
) : Runnable {
    override fun run() {
        if (activity.isDestroyed) return
        Router.getInstance().openChatRoom(activity, item.relationId, from)
    }
}
