/*
 * Parses the answer to opening a red packet. For family opens, its init block also writes that
 * answer into the stored chat message as red_packet_info, saves the message, refreshes
 * MessageListCache and may post SendOpenRedPacketMessageEvent. These side effects run every time
 * the event is constructed.
 */
package com.obvovik.lanling.event.family.redpacket

import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

import app.chat.messages.MessageListCache
import app.ui.common.UserSession
import app.buffer.AppMessage
import app.conversation.db.MessageDaoImpl

import `in`.srain.cube.request.JsonData

class OpenRedPacketEvent constructor(
        requestTag: Any,
        jsonData: JsonData,
        val user: User,
        val messageId: String,
        val from: String
) : BaseJsonEvent(requestTag, jsonData) {

    val model = RedPacketModel(jsonData)

    /**
     * 发送一条红包领取消息
     */
    val sendMsg = jsonData.optString("sendMsg")

    val redPacketType = jsonData.optString("redPacketType")

    val sendUserInfo = User.fromJson(jsonData.optJson("sendUserInfo"))

    init {
        // Only family-sourced opens touch local storage; any other from value leaves the event as
        // plain parsed data.
        if (from == "family") {
            // Store the opened red packet info on the local message and refresh the cached copy
            var message: AppMessage? = null
            // A lookup failure is printed and reported to Bugly, leaving message null, so storage
            // and cache are then left unchanged.
            try {
                val entity = (AppDatabase.getInstance()?.messageDao() as MessageDaoImpl?)?.getMessageById(messageId)
                message = AppMessage(entity)
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
            message?.payload?.putAttr("red_packet_info", jsonData)
            try {
                (AppDatabase.getInstance().messageDao() as MessageDaoImpl).update(message!!.toMessageRecord())
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
            message?.let { MessageListCache.instance.updateMessage(it) }
            // The follow-up message is posted only for family_join packets sent by someone other
            // than the current user.
            if ("family_join" == redPacketType && !UserSession.instance.isSameUser(sendUserInfo)) {
                SendOpenRedPacketMessageEvent(sendMsg, sendUserInfo).post()
            }
        }
    }
}
