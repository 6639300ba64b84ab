/*
 * A database task that inserts one message entity through the message DAO and returns nothing; it
 * runs the same insert as QueryRecord but drops the result.
 */
package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseTask;
import app.conversation.db.MessageDaoImpl;
import app.db.entity.MessageEntity;

public final class SaveRecordTask implements DatabaseTask {

    private final MessageEntity record;

    public SaveRecordTask(MessageEntity messageEntity) {
        this.record = messageEntity;
    }

    @Override
    public final void execute(AppDatabase appDatabase) {
        ((MessageDaoImpl) appDatabase.messageDao()).insert(this.record);
    }
}
