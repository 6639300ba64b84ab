/*
 * Builds the server endpoint URLs once, when the class is loaded, from a scheme and a host. The
 * static block picks the host, forms the base URLs from scheme and host, and then appends a fixed
 * path to a base for each endpoint. Every URL field is final, so assigning host later leaves all
 * derived URLs unchanged.
 */
package app.urls;

import android.text.TextUtils;

import com.obvovik.base.AppConfig;

import app.font.ApiUrls;

import app.util.ViewUtils;

import framework.base.app.config.EnvConfig;

public class ServerUrls {
    public static String host;

    /**
     * Field initializers run before the static block, so devHost is set when the block reads it;
     * it is empty when there are no preferences or no stored value.
     */
    public static final String devHost = ViewUtils.getPreferences() != null ? ViewUtils.getPreferences().getString("key_dev_mode_host", "") : "";

    public static final String httpsBaseUrl;
    public static final String apiBaseUrl;
    public static final String callbackBaseUrl;
    public static final String weexBaseUrl;
    public static final String genesisConfigUrl;
    public static final String globalConfigUrl;

    public static final String loginRegSmsUrl;
    public static final String qiniuTokenUrl;
    public static final String aliyunUploadUrl;
    public static final String refreshTokenUrl;
    public static final String usersBasicInfoUrl;
    public static final String lockMessageUrl;
    public static final String readEventUrl;
    public static final String serverPushReceiptUrl;

    static {
        // scheme and host come from the backend base URL setting (ApiUrls), so runs and tests reach a
        // backend on this machine
        String urlBasePrefix = ApiUrls.scheme;
        // the dev-mode host is only used while the EnvConfig.debug flag is set
        host = (EnvConfig.debug && !TextUtils.isEmpty(devHost)) ? devHost : ApiUrls.currentHost;

        httpsBaseUrl = String.format("%s://%s", urlBasePrefix, host);
        apiBaseUrl = new StringBuilder().append(httpsBaseUrl).append("/api").toString();
        callbackBaseUrl = new StringBuilder().append(httpsBaseUrl).append("/callback").toString();
        // Uses the same host as the HTTP bases, but with the literal scheme weex.
        weexBaseUrl = String.format("%s://%s", "weex", host);
        // These two config URLs use their own host (when one is configured; else the backend's) and
        // ignore the dev-mode override.
        String configBase = TextUtils.isEmpty(AppConfig.genesisConfigHost())
                ? String.format("%s://%s", urlBasePrefix, ApiUrls.currentHost)
                : String.format("https://%s", AppConfig.genesisConfigHost());
        genesisConfigUrl = configBase + "/api/util/genesis-config";
        globalConfigUrl = configBase + "/api/util/global-config-v1";

        loginRegSmsUrl = new StringBuilder().append(apiBaseUrl).append("/app/login-reg-sms").toString();

        qiniuTokenUrl = new StringBuilder().append(apiBaseUrl).append("/app/qiniu-token").toString();

        aliyunUploadUrl = new StringBuilder().append(apiBaseUrl).append("/coudui/app/aliyun-upload").toString();

        refreshTokenUrl = new StringBuilder().append(apiBaseUrl).append("/user/refresh-token").toString();

        usersBasicInfoUrl = new StringBuilder().append(apiBaseUrl).append("/user/get-users-basic-info").toString();

        lockMessageUrl = new StringBuilder().append(callbackBaseUrl).append("/user/lock-message").toString();

        readEventUrl = new StringBuilder().append(apiBaseUrl).append("/event/read").toString();

        serverPushReceiptUrl = new StringBuilder().append(apiBaseUrl).append("/event/receipt").toString();

    }
}
