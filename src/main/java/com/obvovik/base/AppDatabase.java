/*
 * Keeps at most one Room database open at a time, one per user id, stored in a static holder that
 * pairs the database with its uid. open checks its arguments, closes the current holder if it
 * belongs to another uid, then builds a new database named from the uid with three chained schema
 * migrations. getInstance returns whatever is open, while getDatabase also requires the uid to
 * match; both throw before open or after close. The holder field is changed only under a lock on
 * the class, and the getters read it once without that lock.
 */
package com.obvovik.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.conversation.db.MessageDao;
import app.conversation.db.ConversationDao;
import app.conversation.db.UserDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ConversationDao conversationDao();
    public abstract MessageDao messageDao();
    public abstract UserDao userDao();

    /**
     * Room chains these from the file's stored version up to the current one; adding a NOT NULL
     * column needs a default, so existing rows get 0.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `conversation` ADD COLUMN `topWeight` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `message` ADD COLUMN `invisibleLastContent` INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `conversation` ADD COLUMN `mentionCount` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `conversation` ADD COLUMN `groupId` TEXT");

            database.execSQL("ALTER TABLE `message` ADD COLUMN `mentioned` INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite's ALTER TABLE cannot change the primary key, so the table is rebuilt by
            // copying the six listed columns, dropping user and renaming; any other column of user
            // is lost.
            database.execSQL("CREATE TABLE users_new (`uid` TEXT NOT NULL, `avatar` TEXT, `decorateIcon` TEXT, `exAvatar` TEXT, `name` TEXT, `sex` TEXT, PRIMARY KEY(`uid`))");
            database.execSQL("INSERT INTO users_new (uid, avatar, decorateIcon,exAvatar,name,sex) SELECT uid, avatar, decorateIcon,exAvatar,name,sex FROM user");
            database.execSQL("DROP TABLE user");
            database.execSQL("ALTER TABLE users_new RENAME TO user");
        }
    };

    /**
     * open and close write this only inside the AppDatabase.class lock.
     */
    public static DatabaseHolder currentHolder;

    // Opens the database of the given user, closing the one of a different user first.
    public static void open(Context context, String uid) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid is empty");
        }
        synchronized (AppDatabase.class) {
            // Example: with "a" open, open("b") closes and clears the holder so the next check
            // builds "b"; open("a") again keeps the existing database.
            if (currentHolder != null && !DatabaseHolder.matchesUid(currentHolder, uid)) {
                close(currentHolder.uid);
            }
            if (currentHolder == null) {
                currentHolder = DatabaseHolder.create(context, uid);
            }
        }
    }

    public static String buildDbName(String uid) {
        return "app-db-" + uid;
    }

    /**
     * Does nothing when nothing is open or the open database belongs to another uid, so a late
     * close for a previous user leaves the current one intact.
     */
    public static void close(String uid) {
        synchronized (AppDatabase.class) {
            if (currentHolder != null && DatabaseHolder.matchesUid(currentHolder, uid)) {
                DatabaseHolder.close(currentHolder);
                currentHolder = null;
            }
        }
    }

    public static AppDatabase getInstance() {
        // Copied into a local so a concurrent close nulling the field cannot cause a null
        // dereference, though the returned database may already be closed.
        DatabaseHolder holder = currentHolder;
        if (holder == null) {
            throw new IllegalStateException("database not created");
        }
        return holder.database;
    }

    public static AppDatabase getDatabase(String uid) {
        DatabaseHolder holder = currentHolder;
        if (holder == null) {
            throw new IllegalStateException("database not created");
        }
        if (!TextUtils.equals(holder.uid, uid)) {
            throw new IllegalStateException(String.format("current uid is %s but request %s", holder.uid, uid));
        }
        return holder.database;
    }

    public static class DatabaseHolder {
        public final AppDatabase database;
        public final String uid;

        public DatabaseHolder(AppDatabase db, String uid) {
            database = db;
            this.uid = uid;
        }

        public static DatabaseHolder create(Context context, String uid) {
            String dbName = buildDbName(uid);
            // Example: uid "42" gives the file name "app-db-42"; the application context is passed
            // rather than the caller's.
            AppDatabase database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, dbName)
                    .addMigrations(migration1To2, migration2To3, migration3To4)
                    .build();
            return new DatabaseHolder(database, uid);
        }

        public static void close(DatabaseHolder holder) {
            RoomDatabase db = holder.database;
            db.close();
        }

        /**
         * TextUtils.equals counts two nulls as equal.
         */
        public static boolean matchesUid(DatabaseHolder holder, String uid) {
            return TextUtils.equals(holder.uid, uid);
        }
    }
}
