package app.ui.common;

import android.text.TextUtils;

import com.obvovik.base.model.User;

import app.user.token.TokenState;
import in.srain.cube.request.JsonData;

/**
 * The logged-in user's data as the app reads it: ids, profile, token and login state. It is the
 * state UserSession loads at start-up and keeps (user id in the default preferences, token and
 * extras in its LocalDataStore, profile in UserCache); this class reads and updates that one
 * session, so there is a single source of truth.
 */
public final class UserData {
    public static final UserData instance = new UserData();
    /** Invite text to share when a share button carries none of its own; null until set. */
    public String shareText;

    private UserData() {
    }

    public static UserData getInstance() {
        return instance;
    }

    private static UserSession session() {
        return UserSession.instance;
    }

    /** The logged-in user's profile (User.NOBODY before one is loaded). */
    public User getUser() {
        return session().currentUser;
    }

    public User getCurrentUser() {
        return session().currentUser;
    }

    /** Sets the logged-in user's profile (as a login does, before setUid). */
    public void setCurrentUser(User user) {
        session().currentUser = user;
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId() {
        String id = session().userId;
        return id == null ? "" : id;
    }

    public String getUid() {
        return getUserId();
    }

    /** Sets the logged-in user's id; the per-user database and store are keyed by it. */
    public void setUid(String uid) {
        session().userId = uid;
    }

    /** Opens the logged-in user's database (when there is a user id) and the global one. */
    public void initDatabases() {
        session().initDatabases();
    }

    /** Writes the current profile to the user cache and its database. */
    public void saveUserToCache() {
        session().saveUserToCache();
    }

    public boolean isLoggedIn() {
        return session().isLoggedIn();
    }

    /** The access/refresh token state of the session. */
    public TokenState getTokenInfo() {
        return session().loginState;
    }

    public TokenState getLoginState() {
        return session().loginState;
    }

    public boolean isCurrentUser(String uid) {
        return session().isCurrentUser(uid);
    }

    public boolean isCurrentUser(User user) {
        return user != null && session().isSameUser(user);
    }

    public boolean isSelf(String uid) {
        return !TextUtils.isEmpty(uid) && session().isCurrentUser(uid);
    }

    public void updateUserFromJson(JsonData jsonData) {
        session().updateUserFromJson(jsonData);
    }

    public LocalDataStore getLocalData() {
        return session().localData;
    }

    /** Stores data of the logged-in user; ignored when nobody is logged in. */
    public void saveExtra(String key, JsonData json) {
        session().saveExtra(key, json);
    }
}
