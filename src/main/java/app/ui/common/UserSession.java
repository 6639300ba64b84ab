/*
 * Holds the process-wide login session: the user id, token state, the current User and per-user
 * extras. initiateSync comes first, reading the saved id, opening databases, loading extras and
 * parsing the stored token. initiateAsync then, for a valid login, loads the user through
 * UserCache, restores membership counters into the shared VipStatus, saves them back, starts
 * statusCallback and tags logs and crash reports with the id. Later updates merge into currentUser
 * and go back to UserCache.
 */
package app.ui.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.base.AppDatabase;
import com.obvovik.base.GlobalDatabase;
import com.obvovik.base.event.member.MemberUpdateEvent;
import com.obvovik.base.event.superrecommend.SuperRecommendUpdateEvent;
import com.obvovik.base.event.wallet.CPCoinUpdateEvent;
import com.obvovik.base.model.User;

import app.util.ViewUtils;
import app.user.token.TokenState;

import in.srain.cube.request.JsonData;

import startup.AsyncInitializer;
import startup.SyncInitializer;
import logging.LogEvent;

public class UserSession implements SyncInitializer, AsyncInitializer {
    public static UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public String userId;

    public final LocalDataStore localData;

    public final TokenState loginState;

    /**
     * Must be assigned before initiateAsync runs with a valid login, which calls it without a null
     * check.
     */
    public TitleIndicatorProvider statusCallback;

    public final VipStatus vipStatus;

    /**
     * Starts as User.NOBODY and is replaced by the cached or fetched user in initiateAsync.
     */
    public User currentUser;

    public UserSession() {
        currentUser = User.NOBODY;
        loginState = new TokenState();
        vipStatus = VipStatus.INSTANCE;
        localData = new LocalDataStore();
    }


    synchronized public void updateUserFromJson(JsonData jsonData) {
        User user = User.fromJson(jsonData);
        updateUser(user);
    }

    synchronized public void updateUser(final User user) {
        // Saves only when tryToUpdateFrom reports a change, so identical data causes no database
        // write.
        if (currentUser.tryToUpdateFrom(user)) {
            saveUserToCache();
        }
    }


    public final void saveUserToCache() {
        UserCache.INSTANCE.putUser(currentUser);
    }

    @Override
    public void initiateAsync(Context context) {
        if (!this.loginState.isValid()) {
            return;
        }

        // fetchUser may make a blocking network request when the user is neither cached nor stored
        // locally.
        currentUser = UserCache.INSTANCE.fetchUser(userId);

        JsonData userExtra = localData.get("user_extra");
        JsonData ext_user_status = localData.get("ext_user_status");
        // Applies the saved counters to VipStatus.INSTANCE, posting update events for changes; it
        // returns null for empty JSON, and then nothing is saved back.
        VipStatus vipStatus = new_updateFromExtStatusJson(ext_user_status);
        if (vipStatus != null) {
            // Writes the merged status back under the same key it was read from.
            instance.saveExtra("ext_user_status", encodeToJson(vipStatus));
        }

        statusCallback.initiateAsync(context);

        LogEvent.logger.addTag("uid", userId);
        CrashReport.setUserId(userId);
    }

    @Override
    public void initiateSync(Context context) {
        // An empty string when no id was saved; later steps then skip the per-user database and
        // extras writes.
        userId = ViewUtils.getPreferences().getString("key_user_id", "");
        boolean isLoggedIn = isLoggedIn();
        boolean isEmpty = TextUtils.isEmpty(userId);
        initDatabases();
        // Must follow the userId read, since load queries rows for this id.
        localData.load();

        JsonData tokenInfo = localData.get("token_info");
        loginState.parse(tokenInfo);
    }

    public boolean isCurrentUser(String uid) {
        // An empty userId never matches, even against an empty uid.
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, uid);
    }

    public final void initDatabases() {
        if (!TextUtils.isEmpty(userId)) {
            AppDatabase.open(ViewUtils.getAppContext(), userId);
        }
        GlobalDatabase.init(ViewUtils.getAppContext());
    }

    public boolean isSameUser(User user) {
        return isCurrentUser(user.getUid());
    }

    /**
     * Missing count keys keep the current value, e.g. JSON with only vip_remain_days of 5 changes
     * that field and posts MemberUpdateEvent while coin and ticket counts stay.
     * super_recommend_limit and limit_chat_info are read without a has check, so they are
     * overwritten on every call. Returns the shared instance itself.
     */
    private VipStatus new_updateFromExtStatusJson(JsonData json) {
        if (TextUtils.isEmpty(json.toString()) || json.length() <= 0) {
            return null;
        }
        int vipRemainDays, svipRemainDays, cpNum;
        vipRemainDays = json.has("vip_remain_days") ? json.optInt("vip_remain_days") : vipStatus.vipRemainDays;
        svipRemainDays = json.has("svip_remain_days") ? json.optInt("svip_remain_days") : vipStatus.svipRemainDays;

        if (vipRemainDays != vipStatus.vipRemainDays || svipRemainDays != vipStatus.svipRemainDays) {
            vipStatus.vipRemainDays = vipRemainDays;
            vipStatus.svipRemainDays = svipRemainDays;

            new MemberUpdateEvent().post();
        }

        cpNum = json.has("cp_coin_remain_number") ? json.optInt("cp_coin_remain_number") : vipStatus.cpCoinNumber;
        if (cpNum != vipStatus.cpCoinNumber) {
            vipStatus.cpCoinNumber = cpNum;

            new CPCoinUpdateEvent().post();
        }

        int superRecommendRemainTickets = json.has("super_recommend_remain_tickets")
                ? json.optInt("super_recommend_remain_tickets")
                : vipStatus.superRecommendTickets;
        if (superRecommendRemainTickets != vipStatus.superRecommendTickets) {
            vipStatus.superRecommendTickets = superRecommendRemainTickets;

            new SuperRecommendUpdateEvent().post();
        }

        boolean superRecommendLimit = json.optBoolean("super_recommend_limit");
        if (superRecommendLimit != vipStatus.superRecommendLimit) {
            vipStatus.superRecommendLimit = superRecommendLimit;
        }

        VipStatus.LimitChatInfo limitChatInfo = new VipStatus.LimitChatInfo(json.optJson("limit_chat_info"));

        if (vipStatus.limitChatInfo == null || !vipStatus.limitChatInfo.equals(limitChatInfo)) {
            vipStatus.limitChatInfo = limitChatInfo;
        }

        return vipStatus;
    }

    private JsonData encodeToJson(VipStatus vipStatus) {
        JsonData json = JsonData.newMap();
        json.put("vip_remain_days", vipStatus.vipRemainDays);
        json.put("svip_remain_days", vipStatus.svipRemainDays);
        json.put("cp_coin_remain_number", vipStatus.cpCoinNumber);
        json.put("super_recommend_remain_tickets", vipStatus.superRecommendTickets);
        json.put("super_recommend_limit", vipStatus.superRecommendLimit);
        // limitChatInfo is set by every non-null return of new_updateFromExtStatusJson, so it is
        // non-null on the initiateAsync path; its raw JSON is re-parsed so it nests as an object.
        json.put("limit_chat_info", JsonData.create(vipStatus.limitChatInfo.toString()).getRawData());
        return json;
    }

    public boolean isLoggedIn() {
        // Needs both a saved id and a token that TokenState considers valid.
        return !TextUtils.isEmpty(this.userId) && loginState != null && loginState.isValid();
    }

    /**
     * 这部分数据是该 logged-in 用户自己的数据
     */
    public void saveExtra(String key, JsonData json) {
        // Without a user id nothing is stored, since rows are keyed by uid.
        if (!TextUtils.isEmpty(userId)) {
            localData.setWithDbSync(key, json);
        }
    }

    public boolean isValidUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        try {
            Long idLong = Long.parseLong(uid);

            // Inclusive range: "10000" and "100000" pass, "9999" fails, and non-numeric text such
            // as "abc" throws, is printed and gives false.
            return idLong >= 10000L && idLong <= 100000L;

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }
}
