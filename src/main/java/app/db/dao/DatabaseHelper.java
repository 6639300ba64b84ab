/*
 * Creates and upgrades the app's SQLite database by running SQL scripts bundled as assets, one per
 * version. The single helper is built when the class loads, so the context from ViewUtils must
 * already be available then. onCreate runs every script from 1 up to DATABASE_VERSION and
 * onUpgrade runs only those above the old version. Both go through applyScript, which splits a
 * file into statements and executes them in order.
 */
package app.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import app.util.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final DatabaseHelper instance = new DatabaseHelper(ViewUtils.getContext());

    private static final String DATABASE_NAME = "lanling.db";
    /**
     * Raising this needs a matching asset script for each new version, because a missing file is
     * only logged and the upgrade goes on without it.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public final void applyScript(final SQLiteDatabase db, final int version) {
        BufferedReader reader = null;
        try {
            // For version 1 this opens sql/lanling.db.1.sql.
            final String file = String.format("sql/%s.%d.sql", DATABASE_NAME, version);
            final InputStream inputStream = ViewUtils.getContext().getAssets().open(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            final StringBuilder buf = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Lines are tested before trimming, so only comments starting in the first column
                // are skipped. Trimmed lines are joined with no separator, so a statement may
                // break only where no space is needed, such as after a comma.
                if (!TextUtils.isEmpty(line) && !line.startsWith("--")) {
                    buf.append(line.trim());
                    // A statement runs once a trimmed line ends with a semicolon; any text after
                    // the last semicolon is never executed.
                    if (line.trim().endsWith(";")) {
                        db.execSQL(buf.toString());
                        buf.setLength(0);
                    }
                }
            }
        } catch (final IOException e) {
            // Statements run before the read error stay applied, and errors thrown by execSQL
            // itself are not caught here.
            Log.e("DatabaseHelper", "Could not apply SQL file", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    Log.w("DatabaseHelper", "Could not close reader", e1);
                }
            }
        }

    }

    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource connectionSource) {
        for (int version = 1; version <= DATABASE_VERSION; version++) {
            applyScript(db, version);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        // An upgrade from 1 to 3 applies scripts 2 and 3, in that order.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            applyScript(db, version);
        }
    }
}
