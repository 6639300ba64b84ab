// Stand-in for the WeChat app on the device and for WeChat's OAuth server (the WeChat OpenSDK,
// com.tencent.mm.opensdk, is served and is the real one). The OpenSDK hands an auth request
// (SendAuth.Req) to the WeChat app as an activity intent; answerAuth takes that intent and answers as
// WeChat does, through the OpenSDK's own channel (MMessageActV2) to the requesting app's
// <package>.wxapi.WXEntryActivity, with a SendAuth.Resp: ERR_OK and a single-use code when the
// signed-in WeChat user agrees, ERR_USER_CANCEL when they cancel. An app's server trades the code once
// (within CODE_LIFETIME_MS) for that WeChat user's openid, nickname and avatar (redeem), as WeChat's
// sns/oauth2/access_token + sns/userinfo do.
package wechat;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    /** A WeChat user as an app's server sees it after the trade. */
    public static final class Account {
        public final String openId;
        public final String nickname;
        public final String avatar;

        public Account(String openId, String nickname, String avatar) {
            this.openId = openId;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Long> ISSUED_AT = new HashMap<>();
    private static volatile Account signedIn;

    private WeChatApp() {
    }

    /** The user signed in to WeChat on this device. */
    public static void signIn(Account account) {
        signedIn = account;
    }

    /**
     * Answers the auth request the OpenSDK started in WeChat: the signed-in user agrees (a code) or
     * cancels. False when the intent is no auth request or nobody is signed in to agree.
     */
    public static boolean answerAuth(Context context, Intent request, boolean agree) {
        Bundle extras = request.getExtras();
        String appPackage = request.getStringExtra("_mmessage_appPackage");
        if (extras == null || appPackage == null
                || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        Account account = signedIn;
        if (agree && account == null) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.errCode = agree ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = agree ? issue(account) : null;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        Context wechat = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        return MMessageActV2.send(wechat, args);
    }

    private static synchronized String issue(Account account) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        String code = sb.toString();
        ACCOUNTS.put(code, account);
        ISSUED_AT.put(code, System.currentTimeMillis());
        return code;
    }

    /** The WeChat user a code was issued for, or null when it is unknown, used or expired. */
    public static synchronized Account redeem(String code) {
        Long issuedAt = code == null ? null : ISSUED_AT.remove(code);
        Account account = code == null ? null : ACCOUNTS.remove(code);
        if (issuedAt == null || System.currentTimeMillis() - issuedAt > CODE_LIFETIME_MS) {
            return null;
        }
        return account;
    }
}
