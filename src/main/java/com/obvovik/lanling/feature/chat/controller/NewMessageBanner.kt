package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.LinearLayout
import app.db.entity.ConversationEntity
import app.util.ViewUtils
import com.obvovik.lanling.R

/**
 * Refreshes the "new message" banner (`ll_new_message`): hidden while the list is empty,
 * shown otherwise. On first show the banner slides in (translationX to 0) and is shrunk
 * after three seconds; a tap opens the chat of the last entry.
 */
internal fun updateNewMessageBanner(controller: ChatViewController, newMessageList: List<ConversationEntity?>) {
    val newMsgView = controller.activity.findViewById<LinearLayout>(R.id.ll_new_message)
    if (newMessageList.isEmpty()) {
        newMsgView.visibility = View.GONE
        return
    }
    // The slide-in, the delayed shrink and the popup event run only on the change to visible, not
    // on every refresh.
    if (newMsgView.visibility != View.VISIBLE) {
        newMsgView.visibility = View.VISIBLE
        newMsgView.animate()
            .translationX(0f)
            .setDuration(500)
            .start()
        // Posted to the view, so it runs only while the view is attached.
        newMsgView.postDelayed(
            NewMessageSlideAnimator(newMsgView, controller),
            3000L
        )
        ViewUtils.logEvent(ViewUtils.newEvent("one_click_jump_popup"))
    }
    // A null last entry keeps the previous click listener in place.
    newMessageList.last()?.let { newMsgView.setOnClickListener(OneClickJumpListener(it)) }
}
