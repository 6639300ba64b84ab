/*
 * ORMLite row in tb_user_kv that holds a string value v under key k for user uid, with a generated
 * id. toString prints uid, k and v under the label UserKV.
 */
package app.user.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_user_kv")
public class KeyValueRecord {
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * uniqueCombo on k and uid makes the pair unique, so each user has at most one row per key.
     */
    @DatabaseField(uniqueCombo = true)
    public String k;
    @DatabaseField(uniqueCombo = true)
    public String uid;
    @DatabaseField
    public String v;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("UserKV ");
        stringBuilder.append("{");
        stringBuilder.append("uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(", k=");
        stringBuilder.append(this.k);
        stringBuilder.append(", v=");
        stringBuilder.append(this.v);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
