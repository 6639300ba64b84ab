/*
 * Supplies the stored message count for a chat id and target uid, counted for the current user's
 * id, to callers expecting a ConditionSupplier.
 */
package com.obvovik.lanling.feature.chat.controller

import app.conversation.db.MessageDaoImpl
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import app.ui.common.UserData
import lib.base.core.callback.ConditionSupplier

class MessageCountLoader<T>(
        val chatId: String?,
        val targetUid: String?
) : ConditionSupplier<T> {
    override fun get(): T {
        val uid = UserData.getInstance().userId
        // Any Throwable from the DAO is printed and reported through CrashReport. A failure or a
        // null count both yield 0, and the result is then cast to T without a check.
        return (try {
            (AppDatabase.getInstance().messageDao() as MessageDaoImpl).getMessageCount(chatId, targetUid, uid)
        }
        catch (throwable: Throwable) {
            throwable.printStackTrace();
            CrashReport.postCatchedException(throwable)
            null
        } ?: 0) as T
    }
}
