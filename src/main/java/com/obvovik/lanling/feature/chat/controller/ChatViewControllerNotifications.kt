/*
 * Reads the stored first-launch time, loads private conversations after it (excluding the current
 * chat), and hands them to the controller's notification display on the main thread.
 */
package com.obvovik.lanling.feature.chat.controller

import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import app.util.KvStore.MmkvFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询首次进入应用后有未读消息的单聊会话，并在主线程展示通知
 *
 * @param chatId 当前会话的ID，查询时排除该会话
 */
internal suspend fun ChatViewController.loadNotificationConversations(chatId: String) {
    val firstEnterAppTime = MmkvFactory.getDefaultKv().getLong("key_first_enter_app_time", 0L)
    val conversations = try {
        AppDatabase.getInstance().conversationDao().loadPrivateConversation(firstEnterAppTime, chatId)
    } catch (e: Throwable) {
        e.printStackTrace()
        CrashReport.postCatchedException(e)
        // A failed query is logged and reported, then passed on as null so the display step still
        // runs.
        null
    }
    withContext(Dispatchers.Main) {
        this@loadNotificationConversations.showNotificationMessages(conversations)
    }
}
