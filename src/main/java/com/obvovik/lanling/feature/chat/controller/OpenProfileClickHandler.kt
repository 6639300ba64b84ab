package com.obvovik.lanling.feature.chat.controller

import android.view.View
import com.obvovik.lanling.router.Router

/** Opens the peer's user profile. No-op while no chat or no peer user is bound. */
internal class OpenProfileClickHandler(private val controller: ChatViewController) : (View) -> Unit {
    /**
     * Does nothing when chatIntent or its user is null, so a tap before the chat is bound is
     * ignored.
     */
    override fun invoke(v: View) {
        controller.chatIntent?.user?.let {
            Router.instance.openUserProfile(controller.activity, it)
        }
    }
}
