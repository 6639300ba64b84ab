/*
 * Parses a login response into status, profile flag, phone and disable message, and runs the full
 * sign-in setup in its constructor only when status equals "enable". That setup fills UserSession
 * first, then per-user storage, push, logging, remote config, IM, calls, tips, conversations and
 * VIP data, all of which read the user id set at the start. For any other status, the event only
 * carries the parsed fields.
 */
package com.obvovik.lanling.event.login

import android.text.TextUtils
import app.ui.common.UserSession
import app.util.KvStore
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.av.room.agora.AgoraCallProxy
import app.core.im.client.ChatroomApi
import app.im.conversation.BaseImClient
import app.cache.ConversationManager
import app.chat.message.IncomingMessageHandler
import app.newtip.cache.NewTipManager
import app.util.ViewUtils
import app.push.PushAgentProvider
import app.sdk.core.init.SdkClient
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.voicecall.listener.CallLifecycleListener
import `in`.srain.cube.request.JsonData
import app.threading.AppExecutors
import logging.LogEvent
import time.ServerClock

/**
 * 登录 Event
 */
open class LoginEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Compared against the constants below, and only STATUS_ENABLE triggers the setup in init.
     */
    val status: String?
    val hasSetProfile: Boolean
    val phone: String?
    val disableMessage: String

    companion object {
        const val STATUS_ENABLE = "enable"
        const val STATUS_DISABLE = "disable"
        const val STATUS_CANCELLATION = "cancellation"
    }

    init {
        status = jsonData.optString("status")
        hasSetProfile = jsonData.optBoolean("hasSetProfile")
        phone = jsonData.optString("phoneNo")
        disableMessage = jsonData.optString("disableMessage")
        if (STATUS_ENABLE == status) {
            val session = UserSession.instance
            val jsonUser = jsonData.optJson("user")
            val jsonToken = jsonData.optJson("token")
            val user = User.fromJson(jsonUser)
            // The user and uid must be in the session before initDatabases and localData.load, and
            // every later step reads session.userId.
            session.currentUser = user
            session.userId = user.uid
            session.initDatabases()
            session.localData.load()

            // store the profile flag and the user's profile data for this account
            val userId = session.userId
            // The flag goes into a single-process store opened by user id, so each account keeps
            // its own value.
            KvStore.MmkvFactory.openSingleProcess(userId).putBoolean("key_has_profile", jsonData.optBoolean("hasSetProfile"))
            UserExtra.getInstance().updateFromProfile(jsonData.optJson("user"))
            session.saveUserToCache()
            ViewUtils.getPreferences().edit().putString("key_user_id", session.userId).apply()
            // The token is saved here, before the isLoggedIn check further down.
            session.loginState.save(jsonToken)

            val pushUserId = session.userId
            // The push agent is given a user id only when that id is non-empty.
            if (!TextUtils.isEmpty(pushUserId)) {
                val client = PushAgentProvider.getPushAgent()
                client.setUserId(pushUserId)
            }
            LogEvent.instance.put("uid", session.userId)
            CrashReport.setUserId(session.userId)
            RemoteConfigClient.getInstance().fetchRemote()
            AppStateData.instance.syncOnResume()
            val chatroomApi = ChatroomApi.instance
            // IM login is ensured only when the session reports logged in, and the cast requires
            // imClient to be a BaseImClient.
            if (session.isLoggedIn()) {
                (chatroomApi.imClient as BaseImClient<*, *, *>).ensureLogin()
            }
            val callManager = CallManager
            val callLifecycleListener = CallLifecycleListener.instance
            // The proxy and listener are set before any pending task runs, so that task sees a
            // configured CallManager.
            callManager.mProxy = AgoraCallProxy()
            callManager.applicationCallLifecycleListener = callLifecycleListener
            InstanceHolder.session.pendingTask?.run()

            CrashReport.setUserId(session.userId)

            //初始化新的私信 NEW TIP
            val newTipManager = NewTipManager
            // The cached tip data comes from localData, which was loaded above.
            val newTipFromCache = session.localData.get("new_tip_data")
            newTipManager.loadTips(newTipFromCache)

            SdkClient.getInstance().onLogin()

            //初始化会话数据
            val conversationManager = ConversationManager.getInstance()
            // Conversations reload on the database executor, so the constructor returns before
            // they are ready.
            AppExecutors.executeDb { conversationManager.reloadConversations() }
            val date = ServerClock.getInstance().currentTime()
            // The current server time in milliseconds becomes the ringtone threshold.
            IncomingMessageHandler.INSTANCE.setRingtoneThreshold(date.time)

            //vip 信息
            UserExtra.getInstance().updateVipInfo(jsonData.optJson("vipInfo"))
        }
    }
}
