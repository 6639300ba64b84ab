/*
 * A database query that inserts one message entity through the message DAO and returns the
 * insert's result, unlike SaveRecordTask, which discards it.
 */
package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;
import app.conversation.db.MessageDaoImpl;
import app.db.entity.MessageEntity;

public final class QueryRecord implements DatabaseQuery {

    private final MessageEntity record;

    public QueryRecord(MessageEntity messageEntity) {
        this.record = messageEntity;
    }

    @Override
    public final Object query(AppDatabase appDatabase) {
        return ((MessageDaoImpl) appDatabase.messageDao()).insert(this.record);
    }
}
