/*
 * Builds key-value log events about instant-messaging traffic and errors, and hands each one to
 * the shared IMLogClient instance as soon as its fields are filled. Received, filtered and
 * upserted messages go to the "im-stream" event, while message conversion failures and server info
 * fetch failures go to "im-error". Every event carries LOG_VERSION, and all but the upsert event
 * also record the chat vendor type from ChatroomApi. The receiver uid comes from UserData, and the
 * sender uid comes from the caller or the message.
 */
package app.im.log

import android.util.Log
import logging.LogEvent
import app.buffer.AppMessage
import app.core.im.client.ChatroomApi
import app.ui.common.UserData
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.obvovik.im.log.IMLogClient
import org.joda.time.DateTime
import java.util.Locale

object ImLogReporter {

    const val LOG_VERSION = 3

    @JvmStatic
    fun reportReceiveMessage(receiveType: String, senderUid: String, messageId: String, messageString: String, time: Long) {
        // Formats the epoch-millisecond time with millisecond precision, so the raw time and a
        // readable date travel side by side in the event.
        val date = DateTime(time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
        val event = LogEvent("im-stream").apply {
            put("op", "observe_receive_message")
            put("receive_type", receiveType)
            put("vendor_type", ChatroomApi.getInstance().getVendorType())
            put("message", messageString)
            put("message_id", messageId)
            put("message_time", time)
            put("message_date", date)
            put("sUid", senderUid)
            put("rUid", UserData.getInstance().userId)
            put("log_version", LOG_VERSION)
        }
        IMLogClient.getInstance().log(event)
    }

    /**
     * Logs a received message that was filtered
     */
    @JvmStatic
    fun logFilteredMessage(message: AppMessage, receiveType: String) {
        val date = DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE)
        val event = LogEvent("im-stream").apply {
            put("op", "filter_receive_message")
            put("receive_type", receiveType)
            // This is the delay between the message timestamp and the moment it was filtered. A
            // message stamped 1000 and filtered at 1500 logs 500; it turns negative if the message
            // time is ahead of the local clock.
            put("send_offset", System.currentTimeMillis() - message.time)
            put("vendor_type", ChatroomApi.getInstance().getVendorType())
            put("chat_id", message.chatToken.getChatId())
            put("message_id", message.id)
            put("unique_key", message.payload.getAttrs().optString("unique_key"))
            put("message_time", message.time)
            put("message_date", date)
            put("text", message.payload.text)
            put("payload", message.payload)
            put("sUid", message.senderUid)
            put("rUid", UserData.getInstance().userId)
            put("invisible", message.localOnly)
            put("log_version", LOG_VERSION)
        }
        IMLogClient.getInstance().log(event)
    }

    @JvmStatic
    fun logUpsertMessages(messages: List<AppMessage>, rowIds: List<Long>) {
        val event = LogEvent("im-stream").apply {
            put("op", "upsert_message")
            put("messages", messages)
            put("message_count", messages.size)
            // message_count is how many messages were passed in and actual_count is how many row
            // ids came back, so a gap between the two shows in the log.
            put("actual_count", rowIds.size)
            put("row_ids", rowIds)
            put("rUid", UserData.getInstance().userId)
            put("log_version", LOG_VERSION)
        }
        IMLogClient.getInstance().log(event)
    }

    @JvmStatic
    fun reportToAppMessageError(from: String, message: IMMessage?, e: Throwable) {
        // The event is logged from inside apply, after all fields, including the optional message
        // fields, have been added.
        LogEvent("im-error").apply {
            put("op", "to_app_message")
            put("from", from)
            put("vendor_type", ChatroomApi.getInstance().getVendorType())
            // A throwable without a message is logged with an empty error string; the full stack
            // trace still goes into detail.
            put("error", e.message ?: "")
            put("detail", Log.getStackTraceString(e))
            if (message != null) {
                // A message without an attachment logs an empty payload string rather than
                // omitting the field.
                val payload: String = if (message.attachment != null) {
                    message.attachment.toJson(false)
                } else {
                    ""
                }
                put("message_id", message.uuid)
                put("message_time", message.time)
                // Account ids are cut after their first underscore, so "a_b_c" becomes "b_c", and
                // an id with no underscore is logged whole.
                put("sUid", VendorUidUtil.extractVendorUid(message.fromAccount))
                put("rUid", VendorUidUtil.extractVendorUid(message.sessionId))
                put("message_payload", payload)
            }
            IMLogClient.getInstance().log(this)
        }
    }

    @JvmStatic
    fun reportFetchInfoError(type: String, desc: String) {
        LogEvent("im-error").apply {
            put("op", "fetch_info_from_server")
            put("type", type)
            put("desc", desc)
            put("vendor_type", ChatroomApi.getInstance().getVendorType())
            IMLogClient.getInstance().log(this)
        }
    }
}
