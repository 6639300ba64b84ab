package com.obvovik.lanling.feature.chat.controller

import android.view.View

/** Sends a game invitation with an empty game id for the peer's uid, then calls showCallDialog. */
internal class GameInviteHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val uid = controller.chatIntent?.user?.uid
        // A null or blank uid sends no invite, but showCallDialog still runs.
        if (!uid.isNullOrBlank()) {
            controller.presenter.view.showTip("", uid)
        }
        controller.showCallDialog()
    }
}
