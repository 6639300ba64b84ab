/*
 * Declares a Room database type with a static holder, which init fills once from a build of the
 * database file app_global_db.
 */
package com.obvovik.base;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class GlobalDatabase extends RoomDatabase {
    public static DatabaseHolder instance;

    public static class DatabaseHolder {
        public DatabaseHolder(GlobalDatabase appDatabase) {
        }
    }

    public static void init(Context context) {
        synchronized (GlobalDatabase.class) {
            // Checking inside the class lock means repeated or concurrent init calls build only
            // one database.
            if (instance == null) {
                instance = new DatabaseHolder(Room.databaseBuilder(context.getApplicationContext(), GlobalDatabase.class, "app_global_db").build());
            }
        }
    }
}
