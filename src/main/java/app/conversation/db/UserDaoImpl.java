/*
 * Stores and reads user profile rows in the `user` table through Room's insertion adapter and one
 * raw query. Both insert methods write inside a transaction that commits only if the adapter
 * returns without throwing, and INSERT OR REPLACE overwrites a row that conflicts on a unique key.
 * getUser copies the first matching row into a UserEntity, reading the headFrame field from the
 * `decorateIcon` column, and always closes its cursor and releases the pooled query.
 */
package app.conversation.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.entity.UserEntity;

import java.util.List;

public final class UserDaoImpl implements UserDao {

    public final RoomDatabase database;
    /**
     * Binds six fields in the column order of its INSERT. Position 3 carries headFrame into the
     * `decorateIcon` column, so the column list and the binds must change together.
     */
    public final androidx.room.EntityInsertionAdapter<UserEntity> insertionAdapter;

    public UserDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<UserEntity>(roomDatabase) {
            public @Override
            String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`uid`,`avatar`,`decorateIcon`,`exAvatar`,`name`,`sex`) "
                       + "VALUES (?,?,?,?,?,?)";
            }

            public @Override
            void bind(androidx.sqlite.db.SupportSQLiteStatement statement, UserEntity userEntity) {
                // Each nullable field binds SQL NULL explicitly, because the statement's
                // bindString rejects a null value.
                if (userEntity.uid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, userEntity.uid);
                }
                if (userEntity.avatar == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, userEntity.avatar);
                }
                // headFrame is stored in the `decorateIcon` column, and getUser reads it back from
                // that same column.
                if (userEntity.headFrame == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, userEntity.headFrame);
                }
                if (userEntity.exAvatar == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, userEntity.exAvatar);
                }
                if (userEntity.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, userEntity.name);
                }
                if (userEntity.sex == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, userEntity.sex);
                }
            }
        };
    }

    @Override
    public void insert(UserEntity user) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(List<UserEntity> users) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(users);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public UserEntity getUser(String uid) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE uid = ?", 1);
        if (uid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, uid);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // A null uid binds NULL, which `uid = ?` never matches, so it returns null like any
            // uid without a row. Only the first row is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserEntity entity = new UserEntity();
            entity.uid = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid"));
            entity.avatar = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "avatar"));
            entity.headFrame = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "decorateIcon"));
            entity.exAvatar = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "exAvatar"));
            entity.name = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name"));
            entity.sex = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sex"));
            return entity;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
