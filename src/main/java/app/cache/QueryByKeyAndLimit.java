/*
 * A database query that returns the message DAO's getMessages result for one key and a row limit.
 * ConversationLoader passes a chat id and page size to load its first page.
 */
package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;
import app.conversation.db.MessageDaoImpl;

public final class QueryByKeyAndLimit implements DatabaseQuery {

    private final String key;

    private final int limit;

    public QueryByKeyAndLimit(String key, int limit) {
        this.key = key;
        this.limit = limit;
    }

    @Override
    public final Object query(AppDatabase appDatabase) {
        return ((MessageDaoImpl) appDatabase.messageDao()).getMessages(this.key, this.limit);
    }
}
