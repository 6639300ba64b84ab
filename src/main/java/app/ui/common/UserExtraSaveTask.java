/*
 * Upserts one key-value extra for the current user: it looks for a KeyValueRecord row matching uid
 * and key, updates its value column if found, and otherwise creates a new row, storing the
 * JsonData as its string form.
 */
package app.ui.common;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import app.db.dao.DaoTask;
import app.user.model.KeyValueRecord;

import in.srain.cube.request.JsonData;

import java.sql.SQLException;

public class UserExtraSaveTask extends DaoTask {
    public final String key;
    public final JsonData value;

    public UserExtraSaveTask(LocalDataStore localData, String key, JsonData value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object query(Dao dao) throws SQLException {
        // The uid is read when the task runs, not when it was created, so a user switch in between
        // writes under the new id.
        String uid = UserSession.instance.userId;
        KeyValueRecord entity = (KeyValueRecord) dao.queryBuilder()
                .where().eq("uid", uid).and().eq("k", this.key)
                .queryForFirst();

        if (entity != null) {
            UpdateBuilder builder = dao.updateBuilder();

            builder.where().eq("uid", uid).and().eq("k", key);
            builder.updateColumnValue("v", value.toString());

            builder.update();
        } else {
            KeyValueRecord record = new KeyValueRecord();
            record.uid = UserSession.instance.userId;
            record.k = key;
            record.v = value.toString();

            dao.create(record);

        }
        return null;
    }
}
