/*
 * Maps a string action key to a user action for one user. Follow and unfollow both build a
 * SubscribeAction that differs only by its boolean flag, chat also passes the from value, and
 * close needs only the context.
 */
package com.obvovik.lanling.feature.user.options

import android.content.Context
import app.user.profile.action.ChatAction
import app.user.profile.action.CloseAction
import app.user.profile.action.SubscribeAction
import app.user.profile.action.UserAction
import com.obvovik.base.model.User

abstract class AbstractActionFactory(val requestTag: Any, val from: String, val context: Context, val user: User) {
    companion object {
        val ACTION_FOLLOW = "follow"
        val ACTION_UNFOLLOW = "unfollow"
        val ACTION_CHAT = "chat"
        val ACTION_CLOSE = "close"
    }

    /**
     * Open so subclasses can handle more keys. An unknown key returns null rather than throwing,
     * so callers must check for null.
     */
    open fun createAction(action: String): UserAction? {
        when (action) {
            ACTION_FOLLOW -> return SubscribeAction(context, requestTag, user.uid, false)
            ACTION_UNFOLLOW -> return SubscribeAction(context, requestTag, user.uid, true)
            ACTION_CHAT -> return ChatAction(context, user, from)
            ACTION_CLOSE -> return CloseAction(context)
            else -> return null
        }
    }

    enum class OperateVoiceTypeEnum(val value: String) {
        DISABLE("disable"),
        ENABLE("enable");
    }
}
