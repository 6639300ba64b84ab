/*
 * A database query that looks up one message by id through the message DAO;
 * ConversationLoader.loadAround treats a null result as not found.
 */
package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;
import app.conversation.db.MessageDaoImpl;

public final class QueryByIdTask implements DatabaseQuery {

    private final String id;

    public QueryByIdTask(String id) {
        this.id = id;
    }

    @Override
    public final Object query(AppDatabase appDatabase) {
        return ((MessageDaoImpl) appDatabase.messageDao()).getMessageById(this.id);
    }
}
