package app.conversation.db;

import androidx.room.RoomDatabase;

import app.db.entity.UserEntity;

/**
 * Writes `user` rows with insert-or-replace. The database is held but never read back here.
 */
public final class UserDaoImpl implements UserDao {

    public final RoomDatabase database;
    public final r1.w.c<UserEntity> insertionAdapter;

    public UserDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new r1.w.c<UserEntity>(roomDatabase) {
            public @Override
            String b() {
                // Six columns bound at positions 1 to 6 in the method below. The entity field
                // headFrame fills the column `decorateIcon`.
                return "INSERT OR REPLACE INTO `user` (`uid`,`avatar`,`decorateIcon`,`exAvatar`,`name`,`sex`) "
                       + "VALUES (?,?,?,?,?,?)";
            }

            public @Override
            void a(r1.y.a.f.f_2 statement, UserEntity userEntity) {
                // Every column is a nullable string, so each one binds NULL explicitly when its
                // field is null.
                if (userEntity.uid == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, userEntity.uid);
                }
                if (userEntity.avatar == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, userEntity.avatar);
                }
                if (userEntity.headFrame == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, userEntity.headFrame);
                }
                if (userEntity.exAvatar == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, userEntity.exAvatar);
                }
                if (userEntity.name == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, userEntity.name);
                }
                if (userEntity.sex == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, userEntity.sex);
                }
            }
        };
    }
}
