package app.conversation.db;

import androidx.room.RoomDatabase;

import app.db.entity.UserEntity;

/**
 * Writes `user` rows with insert-or-replace. The database is held but never read back here.
 */
public final class UserDaoImpl implements UserDao {

    public final RoomDatabase database;
    public final androidx.room.EntityInsertionAdapter<UserEntity> insertionAdapter;

    public UserDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<UserEntity>(roomDatabase) {
            public @Override
            String createQuery() {
                // Six columns bound at positions 1 to 6 in the method below. The entity field
                // headFrame fills the column `decorateIcon`.
                return "INSERT OR REPLACE INTO `user` (`uid`,`avatar`,`decorateIcon`,`exAvatar`,`name`,`sex`) "
                       + "VALUES (?,?,?,?,?,?)";
            }

            public @Override
            void bind(androidx.sqlite.db.SupportSQLiteStatement statement, UserEntity userEntity) {
                // Every column is a nullable string, so each one binds NULL explicitly when its
                // field is null.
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
}
