/*
 * Caches users by uid in a concurrent map backed by the local database and a user-info endpoint.
 * getUser reads only memory; loadUsers fills memory from the database and then requests the rest
 * in one blocking network call whose results go to UserCacheRefreshHandler. updateUsers and
 * putUser store changed users and queue database inserts on the db executor. fetchUser chains
 * loading and reading, so it can block the calling thread.
 */
package app.ui.common;

import android.text.TextUtils;

import com.obvovik.base.data.UserCacheRefreshHandler;
import com.obvovik.base.model.User;
import com.obvovik.base.model.UserOnlineWarp;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import app.util.ViewUtils;
import app.db.entity.UserEntity;

import in.srain.cube.request.JsonData;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.threading.AppExecutors;

public class UserCache {
    /**
     * Endpoint for the batch lookup in loadUsers; it must be set before any uid needs a network
     * fetch.
     */
    public static String userInfoUrl;

    public static final UserCache INSTANCE = new UserCache();

    public Map<String, User> users = new ConcurrentHashMap<>();
    public Map<String, UserOnlineWarp> onlineUsers = new ConcurrentHashMap<>();

    /**
     * Each JSON item with a non-empty id whose content differs from the cached user replaces it;
     * unchanged items are skipped. All changed entities go to the database in one insert, queued
     * even when the list is empty.
     */
    public void updateUsers(List<JsonData> userJson) {
        final List<UserEntity> entities = new LinkedList<>();

        User user;
        UserEntity userEntity;
        String uid;
        User existingUser;

        for (JsonData json: userJson) {
            uid = json.optString("id");
            existingUser = this.users.get(uid);

            if (TextUtils.isEmpty(uid)) {
                continue;
            }

            userEntity = new UserEntity(json);
            user = User.fromUserEntity(userEntity);

            if (user.isSameContent(existingUser)) {
                continue;
            }

            entities.add(userEntity);
            this.users.put(user.getUid(), user);
            // The map already holds user here, so putUser finds it as the existing entry.
            putUser(user);
        }
        AppExecutors.executeDb(new Runnable() {
            @Override
            public void run() {
                ViewUtils.runTask(database -> database.userDao().insert(entities));
            }
        });
    }

    public User getUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return User.NOBODY;
        }

        User user = this.users.get(uid);

        return user == null ? User.NOBODY : user;
    }

    public void requestUser(String uid) {
        loadUsers(Collections.singleton(uid));
    }

    public void putUser(User user) {
        // NOBODY is never cached or stored.
        if (user.isNobody()) {
            return;
        }
        User existingUser = this.users.get(user.getUid());

        if (existingUser != null) {
            // Merges into the old object first; the incoming user still replaces it in the map
            // unless its content already matches.
            existingUser.tryToUpdateFrom(user);
        }

        if (user.isSameContent(existingUser)) {
            return;
        }

        this.users.put(user.getUid(), user);
        AppExecutors.executeDb(new Runnable() {
            @Override
            public void run() {
                ViewUtils.runTask(database -> database.userDao().insert(user.toEntity()));
            }
        });


    }

    public User fetchUser(String uid) {
        requestUser(uid);
        // Returns User.NOBODY when neither the database nor the request produced the user.
        return getUser(uid);
    }

    /**
     * 先查数据库，找不到再通过接口查
     */
    public void loadUsers(Set<String> uids) {
        Set<String> reqUid = new HashSet<>();
        User user;

        for (String uid : uids) {
            // Skips empty and already-cached uids, so repeated calls cost nothing for known users.
            if ((!TextUtils.isEmpty(uid)) && !this.users.containsKey(uid)) {
                user = User.loadFromDb(uid);
                if (user == null || user.isNobody()) {
                    // 本地没有，稍后通过接口批量请求
                    reqUid.add(uid);
                } else {
                    this.users.put(uid, user);
                }
            }
        }

        if (!reqUid.isEmpty()) {
            RequestWithJsonDataReturn request = new RequestWithJsonDataReturn<>();
            // Ids go as one comma-joined post field, e.g. {"1001","1002"} becomes "1001,1002" in
            // set order.
            request.getRequestData().setRequestUrl(UserCache.userInfoUrl).addPostData("ids", TextUtils.join(",", reqUid));
            request.setRequestHandler(new UserCacheRefreshHandler(this));
            try {
                // Blocks until the response is handled; any failure is printed and the missing
                // users stay uncached.
                request.requestSync();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
