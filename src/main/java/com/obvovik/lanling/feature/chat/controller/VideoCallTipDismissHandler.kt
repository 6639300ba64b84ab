package com.obvovik.lanling.feature.chat.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import app.util.KvStore
import com.obvovik.lanling.R

/**
 * Hides the video call tip of this chat and stores that it should no longer be shown for it.
 */
internal class VideoCallTipDismissHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val chatToken = controller.chatIntent?.chatToken?.chatId ?: ""
        // With no chat token the tip stays visible and nothing is stored, because the key would
        // lack a chat suffix.
        if (chatToken.isEmpty()) return
        controller.activity.findViewById<Group>(R.id.video_call_tip_group).visibility = View.GONE
        // The key is per chat token, and the write is skipped when there is no user store.
        KvStore.MmkvFactory.getUserKv()?.putBoolean("key_show_chat_video_call_tip_$chatToken", false)
    }
}
