package com.obvovik.lanling.feature.chat.controller

import android.view.View
import app.db.entity.ConversationEntity
import app.util.ViewUtils
import app.track.ClickTracker
import com.obvovik.lanling.router.Router

/** Tap on the new-message banner — opens the chat of the given conversation. */
internal class OneClickJumpListener(private val conversation: ConversationEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The click is tracked before navigation, so it is recorded even if the chat fails to
        // open.
        ClickTracker.trackClick(v)
        // The conversation was captured when the listener was set, so a tap opens that chat, not
        // the newest one.
        Router.instance.openChat(conversation.toUid, conversation.chatId, "chat")
        ViewUtils.logEvent(ViewUtils.newEvent("one_click_jump_click"))
    }
}
