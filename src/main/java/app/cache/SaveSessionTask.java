/*
 * A database task that converts its AppMessage into a message record only when it runs, not when
 * it is built, and inserts it through the message DAO. Changes made to the message before
 * execution are therefore saved.
 */
package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseTask;
import app.conversation.db.MessageDaoImpl;
import app.buffer.AppMessage;

public final class SaveSessionTask implements DatabaseTask {

    private final AppMessage message;

    public SaveSessionTask(AppMessage appMessage) {
        this.message = appMessage;
    }

    @Override
    public final void execute(AppDatabase appDatabase) {
        MessageDaoImpl messageDaoImpl = (MessageDaoImpl) appDatabase.messageDao();
        messageDaoImpl.insert(this.message.toMessageRecord());
    }
}
