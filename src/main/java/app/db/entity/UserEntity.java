/*
 * Holds a user's profile strings, filled field by field or from a JSON object, and compares users
 * by value.
 */
package app.db.entity;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

import java.util.Objects;

public class UserEntity {

    /**
     * Every field starts as an empty string, so the no-argument constructor leaves none of them
     * null.
     */
    public String uid = "";
    public String avatar = "";
    public String headFrame = "";
    public String exAvatar = "";
    public String sex = "";
    public String name = "";

    public UserEntity() {

    }
    /**
     * The keys id and ex_avatar fill uid and exAvatar; every other key matches its field name.
     */
    public UserEntity(JsonData jsonData) {
        uid = jsonData.optString("id");
        avatar = jsonData.optString("avatar");
        headFrame = jsonData.optString("headFrame");
        exAvatar = jsonData.optString("ex_avatar");
        sex = jsonData.optString("sex");
        name = jsonData.optString("name");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserEntity that = (UserEntity) o;
        if (!TextUtils.equals(this.uid, that.uid)) return false;
        if (!TextUtils.equals(this.sex, that.sex)) return false;
        if (!TextUtils.equals(this.avatar, that.avatar)) return false;
        if (!TextUtils.equals(this.exAvatar, that.exAvatar)) return false;
        if (!TextUtils.equals(this.name, that.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing uid alone stays consistent with equals, since equal users always share a uid.
        return Objects.hash(uid);
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", exAvatar='" + exAvatar + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                '}';
    }
}
