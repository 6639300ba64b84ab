/*
 * Holds a user's token credentials: access and refresh tokens with their live times, the secret
 * key that request signing reads, and a cookie description. parse fills the fields from JSON
 * without storing anything. save fills them the same way, adds a fallback cookie domain and
 * persists toJsonData through UserSession under "token_info". isValid requires all three strings
 * to be non-empty and both live times to be positive.
 */
package app.user.token;

import android.text.TextUtils;

import com.obvovik.base.utils.KeyUtil;

import app.util.ViewUtils;
import app.ui.common.UserSession;

import in.srain.cube.request.JsonData;

public class TokenState {

    public String accessToken;
    public long accessTokenLiveTime;
    public String refreshToken;
    public long refreshTokenLiveTime;
    public String secretKey;
    public JsonData cookie; //cookie整个对象
    public JsonData cookieDomains; //domains
    public String cookiePath; //路径
    public String cookieName; //cookie 名称

    public void parse(JsonData jsonData) {
        this.accessToken = jsonData.optString("accessToken");
        this.refreshToken = jsonData.optString("refreshToken");
        // A missing secretKey falls back to a key read from the app assets; the native KeyUtil is
        // only loaded for that fallback.
        this.secretKey = jsonData.has("secretKey") ? jsonData.optString("secretKey") : KeyUtil.key(ViewUtils.getAppContext().getAssets());
        this.accessTokenLiveTime = jsonData.optLong("accessTokenLiveTime");
        this.refreshTokenLiveTime = jsonData.optLong("refreshTokenLiveTime");
        this.cookie = jsonData.optJson("cookie");
        this.cookieName = this.cookie.optString("name");
        this.cookiePath = this.cookie.optString("path");
        this.cookieDomains = this.cookie.optJson("domains");
    }

    /**
     * Synchronized on this instance, so two saves cannot interleave their field writes and
     * persisted snapshots.
     */
    public synchronized void save(JsonData jsonData) {
        this.accessToken = jsonData.optString("accessToken");
        this.refreshToken = jsonData.optString("refreshToken");
        this.secretKey = jsonData.has("secretKey") ? jsonData.optString("secretKey") : KeyUtil.key(ViewUtils.getAppContext().getAssets());
        this.accessTokenLiveTime = jsonData.optLong("accessTokenLiveTime");
        this.refreshTokenLiveTime = jsonData.optLong("refreshTokenLiveTime");

        this.cookie = jsonData.optJson("cookie");
        this.cookieName = this.cookie.optString("name");
        this.cookiePath = this.cookie.optString("path");
        this.cookieDomains = this.cookie.optJson("domains");
        // When domains has no "lanling" entry, a non-empty single "domain" on the cookie is copied
        // under that key. For example, a cookie with domain "d" and no lanling entry ends with
        // domains holding lanling = "d".
        if (!this.cookieDomains.has("lanling") && !TextUtils.isEmpty(this.cookie.optString("domain"))) {
            this.cookieDomains.put("lanling", this.cookie.optString("domain"));
        }
        UserSession.instance.saveExtra("token_info", toJsonData());
    }

    @Override
    public String toString(){
        return toJsonData().toString();
    }

    public boolean isValid() {
        // A live time of 0 makes the state invalid even when all three strings are set.
        return !TextUtils.isEmpty(this.accessToken) && !TextUtils.isEmpty(this.refreshToken) && !TextUtils.isEmpty(this.secretKey) && this.accessTokenLiveTime > 0 && this.refreshTokenLiveTime > 0;
    }

    public JsonData toJsonData() {
        JsonData jsonData = JsonData.newMap();
        jsonData.put("accessToken", this.accessToken);
        jsonData.put("refreshToken", this.refreshToken);
        jsonData.put("secretKey", this.secretKey);
        jsonData.put("accessTokenLiveTime", this.accessTokenLiveTime);
        jsonData.put("refreshTokenLiveTime", this.refreshTokenLiveTime);
        // Only the whole cookie is written; parse derives cookieName, cookiePath and cookieDomains
        // from it again, so passing this output to parse restores them.
        jsonData.put("cookie", this.cookie);
        return jsonData;
    }
}
