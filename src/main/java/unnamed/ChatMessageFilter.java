/*
 * Maps an incoming AppMessage to either itself or null, depending on whether its payload type is 0
 * or 2. Two shared instances hold the two behaviours. notifyFilter (kind 0) acts on those types
 * before returning null: type 0 is posted as a notification event, and type 2 goes to the server
 * push manager and clears the conversation's unread count. ackFilter (kind 1) returns null for
 * types 0 and 2 with no side effects. Every other payload type passes through unchanged in both
 * kinds.
 */
package unnamed;

import app.buffer.AppMessage;
import app.cache.ConversationManager;
import app.function.Mapper;
import app.im.log.ChatToken;
import app.serverpush.manager.ServerPushManager;

import com.obvovik.lanling.event.chat.NimNotificationEvent;

public final class ChatMessageFilter implements Mapper<AppMessage, AppMessage> {
    public static final ChatMessageFilter notifyFilter = new ChatMessageFilter(0);
    public static final ChatMessageFilter ackFilter = new ChatMessageFilter(1);
    // Selects which of the merged filters this instance acts as.
    public final int kind;

    public ChatMessageFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final AppMessage invoke(AppMessage obj) {
        int i = this.kind;
        AppMessage result = null;
        if (i != 0) {
            if (i == 1) {
                AppMessage appMessage = obj;
                int type = appMessage.payload.type;
                if (!(type == 0 || type == 2)) {
                    result = appMessage;
                }
                return result;
            }
            // Kinds other than 0 and 1 raise a NullPointerException.
            throw null;
        }
        AppMessage appMessage2 = obj;
        if (appMessage2.payload.type == 0) {
            new NimNotificationEvent(ChatToken.create(appMessage2.vendorCid), appMessage2).post();
        } else {
            if (appMessage2.payload.type == 2) {
                ServerPushManager.instance.handleEvent(appMessage2.payload.getAttrs());
                ConversationManager conversationManager = ConversationManager.instance;
                ChatToken chatToken = appMessage2.chatToken;
                conversationManager.clearUnreadCount(chatToken.getChatId());
            } else {
                result = appMessage2;
            }
        }
        return result;
    }
}
