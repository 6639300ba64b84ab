package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;
import app.conversation.db.MessageDaoImpl;
import app.buffer.AppMessage;

/**
 * A database query that fetches the stored message whose id matches the AppMessage's id, reading
 * that id when the query runs.
 */
public final class SessionQueryTask implements DatabaseQuery {

    private final AppMessage message;

    public SessionQueryTask(AppMessage appMessage) {
        this.message = appMessage;
    }

    @Override
    public final Object query(AppDatabase appDatabase) {
        return ((MessageDaoImpl) appDatabase.messageDao()).getMessageById(this.message.id);
    }
}
