/*
 * A SQLiteOpenHelper that can place its database file in a directory on external storage instead
 * of the default app location. The constructor decides the location once and caches the external
 * directory in StoragePaths.storageDir, so later helpers reuse it. A null databaseFile means the
 * normal helper path is used. Both getters open the chosen file directly when there is one, then
 * call onCreate on the returned database.
 */
package app.privacy.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import app.context.CommonHelper;

import java.io.File;

public class LocalDatabaseHelper extends SQLiteOpenHelper {
    public File databaseFile;

    public LocalDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version, boolean internal) {
        super(context, name, cursorFactory, version);
        // Unless internal, the database file is kept on external storage when it is mounted
        if (internal) {
            this.databaseFile = null;
            return;
        }
        // The directory is cached only after storage is confirmed mounted, so an unmounted state
        // is checked again on the next construction.
        if (StoragePaths.storageDir == null) {
            String relativePath = CommonHelper.INSTANCE.applyPrefsEntry(CommonHelper.INSTANCE.newBuilderFromString("chuanglan_shanyan"), StoragePaths.fileSeparator, "database");
            if (!Environment.getExternalStorageState().equals("mounted")) {
                this.databaseFile = null;
                return;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), relativePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StoragePaths.storageDir = dir;
        }
        // Example: with a cached directory D and name "x.db", the file is D/x.db.
        File file = new File(StoragePaths.storageDir, name);
        this.databaseFile = file;
        // If createNewFile fails, the error is only printed and databaseFile stays set.
        try {
            if (file.exists()) {
                return;
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase database;
        File file = this.databaseFile;
        if (file == null) {
            database = super.getReadableDatabase();
        } else {
            // Opening the file directly skips the helper's version bookkeeping, so onUpgrade is
            // never run on this path.
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        onCreate(database);
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;
        File file = this.databaseFile;
        if (file == null) {
            database = super.getWritableDatabase();
        } else {
            // openOrCreateDatabase opens read-write, so both getters return the same kind of
            // connection on the external path.
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        onCreate(database);
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        throw null;
    }
}
