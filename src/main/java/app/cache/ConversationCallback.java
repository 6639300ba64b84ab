/*
 * Listener contract with five notifications, carrying nothing, a chat id, a conversation record,
 * or a ChatToken session.
 */
package app.cache;

import app.db.entity.ConversationEntity;
import app.im.log.ChatToken;

public interface ConversationCallback {

    void onReset();

    void onId(String chatId);

    void onRecord(ConversationEntity record);

    void onSessionUpdated(ChatToken session);

    void onSessionRemoved(ChatToken session);

}
