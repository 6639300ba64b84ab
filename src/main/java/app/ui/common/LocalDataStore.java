/*
 * Holds the logged-in user's key-value extras as JsonData in memory, loaded from KeyValueRecord
 * rows for UserSession.instance.userId and written back by a task on the database executor.
 */
package app.ui.common;

import com.j256.ormlite.dao.Dao;

import app.db.dao.DaoResultTask;
import app.db.dao.DatabaseHelper;
import app.user.model.KeyValueRecord;

import in.srain.cube.request.JsonData;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.threading.AppExecutors;

public class LocalDataStore {
    public final Map<String, JsonData> cache = new HashMap<>();

    public JsonData get(final String key) {
        JsonData value = this.cache.get(key);
        // Missing keys yield an empty JsonData rather than null, so callers can chain opt calls.
        return value == null ? JsonData.create(null) : value;
    }

    /**
     * Reads UserSession.instance.userId, so it must run after that id is set; rows are added on
     * top of existing entries and SQL errors are only printed.
     */
    public void load() {
        try {
            Dao<KeyValueRecord, Integer> dao = DatabaseHelper.instance.getDao(KeyValueRecord.class);
            List<KeyValueRecord> valueRecords;

            if (dao != null) {
                valueRecords = dao.queryBuilder()
                        .where()
                        .eq("uid", UserSession.instance.userId)
                        .query();

                for (KeyValueRecord record : valueRecords) {
                    cache.put(record.k, JsonData.create(record.v));
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
            e.getSQLState();
        }
    }

    public void setWithDbSync(final String key, JsonData value) {
        this.cache.put(key, value);
        // The memory copy changes at once; the database upsert by UserExtraSaveTask runs later on
        // the db executor.
        AppExecutors.executeDb(new DaoResultTask(KeyValueRecord.class, new UserExtraSaveTask(this, key, value), null));
    }
}
