package app.im.sendrequest.stage;

import com.obvovik.im.log.IMLogClient;

import app.db.entity.ConversationEntity;
import app.buffer.AppMessage;
import app.cache.ConversationManager;
import app.cache.PendingKeyRegistry;
import app.cache.SaveRecordTask;
import app.core.im.client.ChatroomApi;
import app.im.sendrequest.PendingMessageRequest;
import app.util.ViewUtils;
import logging.LogEvent;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Handles status 5. It drops the pending key, stores and shows the confirmed copy in place of the
 * pending message, then logs an "im-stream" event, but only when its conversation is cached.
 */
public class SuccessLogStage implements Stage {
    @Override
    public void process(PendingMessageRequest request) {
        this.onStart(request);
        AppMessage message = request.successMessage;
        if(message != null) {
            String chatId = message.chatToken.getChatId();
            ConversationEntity conversation = ConversationManager.instance.getConversation(chatId);
            if(conversation != null) {
                LogEvent event = new LogEvent("im-stream");
                event.put("op", "send");
                event.put("vendor_type", ChatroomApi.instance.getVendorType());
                event.put("chat_id", conversation.chatId);
                event.put("message_id", message.id);
                // optString yields an empty string when the payload has no unique_key.
                event.put("unique_key", message.payload.toJson().optString("unique_key"));
                event.put("message_time", Long.valueOf(message.time));
                // Joda treats message.time as epoch milliseconds and formats it in the default
                // time zone.
                event.put("message_date", new DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE));
                event.put("text", message.payload.text);
                event.put("payload", message.payload);
                event.put("sUid", message.senderUid);
                event.put("rUid", conversation.toUid);
                event.put("log_version", Integer.valueOf(3));
                event.put("conversation_type", conversation.type);
                IMLogClient.getInstance().log(event);
            }
        }
    }

    public void onStart(PendingMessageRequest request) {
        // The IM took it: its confirmed copy (status 5) is stored and shown in place of the pending one.
        PendingKeyRegistry.instance.keys.remove(request.pendingMessage.localId);
        ViewUtils.runInDatabase(new SaveRecordTask(request.successMessage.toMessageRecord()));
        ChatroomApi.instance.loader.converter.accept(request.pendingMessage, request.successMessage);
        ChatroomApi.instance.loader.deleteMessage(request.pendingMessage);
    }
}
