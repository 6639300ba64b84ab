package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;
import app.conversation.db.MessageDaoImpl;

public final class QueryByMessageId implements DatabaseQuery {

    private final String messageId;

    public QueryByMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public final Object query(AppDatabase appDatabase) {
        return ((MessageDaoImpl) appDatabase.messageDao()).getMessageById(this.messageId);
    }
}
