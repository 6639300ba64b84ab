package app.conversation.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.db.entity.UserEntity;

import java.util.List;

/**
 * Data access object of the `user` table (UserDaoImpl is its generated-style implementation):
 * inserts replace the row of the same uid.
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserEntity user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<UserEntity> users);

    /** The stored row of uid, or null when there is none. */
    @Query("SELECT * FROM user WHERE uid = ?")
    UserEntity getUser(String uid);
}
