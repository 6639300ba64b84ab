/*
 * Wraps a chat id as a DatabaseQuery whose query call returns conversationDao().findById for that
 * id, the stored ConversationEntity or null.
 */
package app.conversation.db;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;

public final class ConversationByIdQuery implements DatabaseQuery {
  private final String chatId;

  public ConversationByIdQuery(String chatId) {
    this.chatId = chatId;
  }

  @Override
  public final Object query(AppDatabase database) {
    return database.conversationDao().findById(chatId);
  }
}
