/*
 * Clears the signed-in user's local state after logout when the object is invoked. It cancels
 * notifications, empties the dialog, conversation, session and tip caches, and removes selected
 * preferences. It then logs out of the call and chat services and closes the database for this
 * uid. Last, it blanks the stored login token and resets the session's user fields to an anonymous
 * user.
 */
package com.obvovik.lanling.app

import android.app.NotificationManager
import android.content.Context
import app.util.ViewUtils
import app.ui.common.UserSession
import app.ui.common.UserCache
import app.av.call.agora.AVEventDispatcher
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.chat.message.IncomingMessageHandler
import app.newtip.cache.NewTipManager
import app.cache.ConversationCache
import app.cache.ConversationManager
import app.cache.SessionCache
import app.im.chatroom.nim.NimChatService
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.live.LiveRoomFloatWindowManager
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import logging.LogEvent

class AfterLogoutAction(private val uid: String) : () -> Unit {
    override fun invoke() {
        val manager =
            ViewUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels every notification this app has posted, so none from the old account stay
        // visible.
        manager.cancelAll()
        PriorityDialogManager.instance.queue.clear()
        ViewUtils.getDefaultPrefs().edit()
            .remove("show_lanling_popup")
            .remove("show_video_notification")
            .remove("profile_edit_complete_show_time")
            .remove("mission_complete_show_time")
            .remove("key_promoting_image_show_time")
            .apply()
        ConversationManager.getInstance().conversations.clear()
        ConversationManager.getInstance().openChats.clear()
        ConversationCache.instance.chatIdByUid.clear()
        ConversationCache.instance.idByUnique.clear()
        ConversationCache.instance.uniqueById.clear()
        SessionCache.instance.clear()
        NewTipManager.tipCounters.clear()
        // Crash reports sent after this point carry no user id.
        CrashReport.setUserId("")
        clearAVCall()
        NimChatService.getInstance().logout2()
        // The uid comes in through the constructor because the session's userId is set to empty
        // further down. The database opened for the old account can still be found here.
        AppDatabase.close(this.uid)
        val userSession = UserSession.instance
        val token = userSession.loginState
        token.accessToken = null
        token.refreshToken = null
        token.accessTokenLiveTime = 0L
        token.refreshTokenLiveTime = 0L
        token.secretKey = null
        token.cookie = null
        token.cookieDomains = null
        token.cookiePath = null
        token.cookieName = null
        // Saves the cleared token so a later start does not read the old credentials.
        userSession.saveExtra("token_info", token.toJsonData())
        // throws if the account listener is missing
        userSession.statusCallback!!
        UserCache.INSTANCE.users.clear()
        userSession.userId = ""
        userSession.currentUser = User.NOBODY
        LogEvent.getInstance().put("uid", "")
        // Saves the now-empty userId, so the stored id matches the reset session.
        ViewUtils.getDefaultPrefs().edit().putString("key_user_id", userSession.userId)
            .apply()
        IncomingMessageHandler.INSTANCE.setRingtoneThreshold(Long.MAX_VALUE)
        LiveRoomFloatWindowManager.instance.release()
    }

    /**
     * Detaches the call event listener, then logs out of CallManager and the RTM client of the
     * held session.
     */
    private fun clearAVCall() {
        // InstanceHolder creates the agora session once, so it is always there to log out.
        val agoraSession = InstanceHolder.session
        AVEventDispatcher.listener = null
        CallManager.logout()
        agoraSession.getRtmClient().logout(null)
    }
}
