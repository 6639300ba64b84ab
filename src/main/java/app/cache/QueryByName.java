package app.cache;

import com.obvovik.base.AppDatabase;

import app.database.DatabaseQuery;
import app.conversation.db.MessageDaoImpl;

public final class QueryByName implements DatabaseQuery {

    private final String name;

    public QueryByName(String str) {
        this.name = str;
    }

    /**
     * Despite the field name, the value is passed as a message id.
     */
    @Override
    public final Object query(AppDatabase appDatabase) {
        return ((MessageDaoImpl) appDatabase.messageDao()).getMessageById(this.name);
    }
}
