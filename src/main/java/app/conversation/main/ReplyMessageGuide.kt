package app.conversation.main

import app.core.ToastHelper
import app.util.ViewUtils
import com.bellenor.coudui.R

/**
 * The one-time hint of the message list that received chats can be answered from it. It shows once
 * the list holds a received single chat, and only once per install.
 */
object ReplyMessageGuide {
    private const val KEY_SHOWN = "reply_message_guide_shown"

    fun show(fragment: MainConversationMessageFragment) {
        if (!fragment.messageReceived || !fragment.isAdded) return
        val preferences = ViewUtils.getPreferences()
        if (preferences.getBoolean(KEY_SHOWN, false)) return
        preferences.edit().putBoolean(KEY_SHOWN, true).apply()
        ToastHelper.getInstance().showToast(R.string.reply_message_guide)
    }
}
