/*
 * Holds a user's profile and builds it from JSON, a database entity or plain values, returning
 * NOBODY as the shared fallback when no usable uid is given. Each build path, and
 * notifyNameUpdate, derives the display remark from the name through the optional static remark
 * function. tryToUpdateFrom merges a newer copy of the same uid field by field and posts name,
 * avatar and decorate-icon events on the app event bus for each change. Equality and hashing rest
 * on the uid alone, while isSameContent compares the displayed fields.
 */
package com.obvovik.base.model;

import android.text.TextUtils;

import com.obvovik.base.event.UserAvatarUpdateEvent;
import com.obvovik.base.event.UserDecorateIconUpdateEvent;
import com.obvovik.base.event.UserNameUpdateEvent;

import app.util.ViewUtils;
import app.db.entity.UserEntity;
import app.ui.common.UserSession;

import in.srain.cube.request.JsonData;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

public class User implements Serializable {
    public String mUid;
    public String mAvatar;
    public String mDecorateKey;
    public String mSex;
    public String mAge;

    public String membershipLabel;
    public String nicknameColor;
    public String city;
    public String county;
    public String verify;


    // 用户备注，不会写入数据库
    public String mRemark;

    // 用户名字
    public String mName;

    public static final String SEX_UNKNOWN = "UNKNOWN";
    public static final String SEX_MAN = "MAN";
    public static final String SEX_WOMAN = "WOMAN";

    /**
     * Maps (uid, name) to the remark shown for the user; while it is null, the remark is simply
     * the name. It is read only when a user is built or renamed, so setting it later leaves
     * existing remarks unchanged.
     */
    public static Function2<String, String, String> sRemarkFunction;

    public static void setRemarkFunction(Function2<String, String, String> function){
        sRemarkFunction = function;
    }

    /**
     * One shared instance with empty uid, name, avatar, remark and decorate key. Its fields are
     * public and mutable, so a write to it affects every holder of NOBODY.
     */
    public static final User NOBODY = new User();

    static {
        NOBODY.mUid = "";
        NOBODY.mName = "";
        NOBODY.mAvatar = "";
        NOBODY.mSex = SEX_UNKNOWN;
        NOBODY.mRemark = "";
        NOBODY.mDecorateKey = "";
    }

    public static String getSexDesc(String sex) {
        // sex must not be null, because a switch on a null String throws NullPointerException; any
        // value other than MAN or WOMAN gives an empty description.
        switch (sex) {
            case SEX_MAN:
                return "男";
            case SEX_WOMAN:
                return "女";
            default:
                return "";
        }
    }

    public static User create(String uid, String avatarUrl, String decorate, String sex, String name) {
        // Only a null uid yields NOBODY; an empty uid still builds a new user, whose isNobody()
        // then returns true.
        if (uid == null) {
            return NOBODY;
        }
        User user = new User();
        user.mUid = uid;
        user.mAvatar = avatarUrl;
        user.mDecorateKey = decorate;
        user.mSex = sex;
        user.mName = name;
        user.mRemark = name;
        if (sRemarkFunction != null) {
            user.mRemark = sRemarkFunction.invoke(uid, name);
        }
        return user;
    }

    public static User fromJson(JsonData jsonData) {
        String uid = jsonData.optString("id");
        // A missing or empty "id" gives NOBODY, so callers can test isNobody() instead of checking
        // for null.
        if (!TextUtils.isEmpty(uid)) {
            return new User(uid, jsonData);
        }
        return NOBODY;
    }

    public static User fromUserEntity(UserEntity entity) {
        if (entity == null) {
            return NOBODY;
        }
        User user = new User();
        user.mUid = entity.uid;
        user.mAvatar = entity.avatar;
        user.mDecorateKey = entity.headFrame;
        user.mSex = entity.sex;
        user.mName = entity.name;
        user.mRemark = entity.name;
        if (sRemarkFunction != null) {
            user.mRemark = sRemarkFunction.invoke(user.mUid, entity.name);
        }
        return user;
    }

    public static User loadFromDb(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return NOBODY;
        }
        try {
            // Any Throwable from the lookup is swallowed and NOBODY is returned. A lookup that
            // finds no row also ends as NOBODY through fromUserEntity's null check.
            UserEntity entity = ViewUtils.query(input -> input.userDao().getUser(uid));
            return User.fromUserEntity(entity);
        } catch (Throwable ignore) {
        }
        return NOBODY;
    }

    public UserEntity toEntity() {
        // Only uid, sex, avatar, decorate key and name are stored, so remark, age, membership,
        // colour, city, county and verify are lost across a save and reload.
        UserEntity entity = new UserEntity();
        entity.uid = mUid;
        entity.sex = mSex;
        entity.avatar = mAvatar;
        entity.headFrame = mDecorateKey;
        entity.name = mName;
        return entity;
    }

    public User() {
    }

    public User(String uid, JsonData jsonInfo) {
        mUid = uid;
        mAvatar = jsonInfo.optString("avatar");
        // headFrame passes null as its fallback, so an absent key leaves the decorate key null,
        // which hasDecorate treats as having no decoration.
        mDecorateKey = jsonInfo.optString("headFrame", null);
        mSex = jsonInfo.optString("sex");
        mName = jsonInfo.optString("name");
        mAge = jsonInfo.optString("age");

        membershipLabel = jsonInfo.optString("membershipLabel");
        nicknameColor = jsonInfo.optString("nicknameColor");
        city = jsonInfo.optString("city");
        county = jsonInfo.optString("county");
        verify = jsonInfo.optString("verify");

        mRemark = mName;
        if (sRemarkFunction != null) {
            mRemark = sRemarkFunction.invoke(uid, mName);
        }

    }

    public JsonData toJson() {
        JsonData jsonData = JsonData.newMap();
        // Writes only the five fields the entity also keeps, so parsing this JSON again drops this
        // object's age, city and other extra fields.
        jsonData.put("id", mUid);
        // The raw name, not the remark, is written under "name"; reading this JSON back derives
        // the remark again from it.
        jsonData.put("name", mName);
        jsonData.put("sex", mSex);
        jsonData.put("avatar", mAvatar);
        jsonData.put("headFrame", mDecorateKey);
        return jsonData;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        // Subclass instances pass this check. Comparison is by uid only, so two objects with the
        // same uid are equal even when their names or avatars differ.
        if (!User.class.isAssignableFrom(object.getClass())) {
            return false;
        }

        if (object == this) {
            return true;
        }
        return TextUtils.equals(((User) object).mUid, mUid);
    }

    @Override
    public int hashCode() {
        // Consistent with equals on uid: for uid "a" the hash is 159 + 97 = 256, and a null or
        // empty uid always gives 3.
        if (!TextUtils.isEmpty(mUid)) {
            return 159 + mUid.hashCode();
        }
        return 3;
    }

    public boolean isSelf() {
        return UserSession.instance.isCurrentUser(mUid);
    }

    // 更新用户名字信息
    public void notifyNameUpdate() {
        // The remark is recomputed before the event is posted, so subscribers read the new remark
        // from this object.
        mRemark = mName;
        if (sRemarkFunction != null) {
            mRemark = sRemarkFunction.invoke(mUid, mName);
        }
        new UserNameUpdateEvent(this).post();
    }

    public void setDecorateIcon(String decorateIcon) {
        mDecorateKey = decorateIcon;
    }

    public void setDecorateIconWithNotification(String decorateIcon) {
        setDecorateIcon(decorateIcon);
        // Posted sticky, so a screen that subscribes later still receives the latest decorate
        // change.
        new UserDecorateIconUpdateEvent(this).postSticky();
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public boolean isNobody() {
        return TextUtils.isEmpty(mUid);
    }

    public String getUid() {
        return mUid;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getDecorateKey() {
        return mDecorateKey;
    }

    public String getMembershipLabel() {
        return membershipLabel;
    }

    public void setMembershipLabel(String membershipLabel) {
        this.membershipLabel = membershipLabel;
    }

    public String getName() {
        return mName;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public boolean isFemale() {
        // Expects a non-null mSex, since equals is called on it.
        return mSex.equals(SEX_WOMAN);
    }

    public boolean isMale() {
        return mSex.equals(SEX_MAN);
    }

    public String getSex() {
        return mSex;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getAge() {
        return mAge;
    }

    public boolean hasDecorate() {
        return !TextUtils.isEmpty(mDecorateKey);
    }

    public boolean isSameContent(User account) {
        if (this == account) {
            return true;
        } else if (account == null) {
            return false;
        }
        // Compares sex, uid, avatar, decorate key, remark and name with null-tolerant equality;
        // age, membership, colour, city, county and verify are ignored.
        if (!TextUtils.equals(mSex, account.mSex)) {
            return false;
        }
        if (!TextUtils.equals(mUid, account.mUid)) {
            return false;
        }
        if (!TextUtils.equals(mAvatar, account.mAvatar)) {
            return false;
        }
        if (!TextUtils.equals(mDecorateKey, account.mDecorateKey)) {
            return false;
        }
        if (!TextUtils.equals(mRemark, account.mRemark)) {
            return false;
        }
        return TextUtils.equals(mName, account.mName);
    }

    @Override
    public String toString() {
        return "User{" +
                "mUid='" + mUid + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mDecorateKey='" + mDecorateKey + '\'' +
                ", mSex=" + mSex +
                ", mRemark='" + mRemark + '\'' +
                ", mName='" + mName +
                '}';
    }

    public String getSexDesc() {
        return getSexDesc(mSex);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /**
     * 重要：尝试根据 newAccount 更新当前用户
     *
     * @param newAccount 待更新的信息
     * @return 如果当前用户被更新了返回 true，否则返回 false
     */
    public boolean tryToUpdateFrom(User newAccount) {
        // Example: a copy with the same uid that differs only in avatar replaces mAvatar, posts
        // one UserAvatarUpdateEvent and returns true. An identical copy changes nothing and
        // returns false.
        boolean updateOccurred = false;
        if (newAccount == null) {
            return false;
        }
        // Only a copy with the same uid is merged, and two null uids count as the same.
        if (!TextUtils.equals(newAccount.getUid(), mUid)) {
            return false;
        }
        // Sex is copied without posting any event. Age, membership, colour, city, county and
        // verify are never copied from newAccount.
        if (!TextUtils.equals(newAccount.mSex, mSex)) {
            mSex = newAccount.mSex;
            updateOccurred = true;
        }
        if (!TextUtils.equals(newAccount.getName(), mName)) {
            mName = newAccount.getName();
            // mName is assigned first because notifyNameUpdate derives the remark from it before
            // posting the name event.
            notifyNameUpdate();
            updateOccurred = true;
        }
        if (!TextUtils.equals(newAccount.getAvatar(), mAvatar)) {
            mAvatar = newAccount.getAvatar();
            new UserAvatarUpdateEvent(this).post();
            updateOccurred = true;
        }
        if (!TextUtils.equals(newAccount.getDecorateKey(), mDecorateKey)) {
            mDecorateKey = newAccount.getDecorateKey();
            new UserDecorateIconUpdateEvent(this).postSticky();
            updateOccurred = true;
        }
        return updateOccurred;
    }
}
