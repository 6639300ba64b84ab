// Part of LocalBackend, the stand-in for the app's HTTP backend: the invite programme. A user's
// invite code is their id; the people invited are the accounts that registered with it. Rewards are
// what an operator credited (LocalBackend.adminAddInviteReward): settled ones can be withdrawn,
// the others are still pending. No call of the app adds a reward.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InviteApi {

    private InviteApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        installWithdraw(b);

        // The invite centre's head (InviteIndexEvent): amounts in yuan, invites that registered,
        // the code and the text to share.
        b.on(ApiUrls.INVITE_INDEX, call -> {
            Store.User me = call.user();
            synchronized (s) {
                double settled = 0;
                double pending = 0;
                for (Map<String, Object> r : rewardsOf(s, me)) {
                    if ((Boolean) r.get("settled")) {
                        settled += (Double) r.get("amount");
                    } else {
                        pending += (Double) r.get("amount");
                    }
                }
                return Json.obj("waitWithdraw", pending, "canWithdraw", settled - withdrawn(me),
                        "successInviteNum", invitees(s, me).size(), "inviteCode", me.id, "share", shareText(me));
            }
        });

        // The text of an invite to share (InviteShareInfoEvent).
        b.on(ApiUrls.INVITE_SHARE_INFO_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("content", shareText(me));
            }
        });

        // A share of the user's invite went out (FirstShareSuccessEvent): counted; first = it was the
        // first one.
        b.on(ApiUrls.firstShareSuccessUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                int shares = Integer.parseInt(me.extra.getOrDefault("inviteShares", "0")) + 1;
                me.extra.put("inviteShares", String.valueOf(shares));
                return Json.obj("first", shares == 1, "desc", shares == 1 ? "首次分享成功" : "分享成功");
            }
        });
        // Whether the user has shared an invite yet (IsSharedEvent).
        b.on(ApiUrls.IS_SHARED, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("result", !me.extra.getOrDefault("inviteShares", "0").equals("0"));
            }
        });

        // The latest rewards of everyone, as lines of the reward speaker (InviteRewardSpeakerEvent).
        b.on(ApiUrls.INVITE_REWARD_SPEAKER, call -> {
            call.user();
            int num = Math.max(1, call.integer("num", 10));
            synchronized (s) {
                List<String> lines = new ArrayList<>();
                for (int i = s.inviteRewards.size() - 1; i >= 0 && lines.size() < num; i--) {
                    Map<String, Object> r = s.inviteRewards.get(i);
                    Store.User inviter = s.userById((String) r.get("inviterId"));
                    lines.add(inviter.name + " 邀请好友获得" + money((Double) r.get("amount")) + "元");
                }
                return Json.obj("list", lines);
            }
        });

        // The invite centre's two lists (InviteItemModel): boardType "income" = the user's rewards,
        // newest first; "invite" = the people who registered with the user's code, newest first.
        b.on(ApiUrls.INVITE_ITEM_LIST, call -> {
            Store.User me = call.user();
            String board = call.required("boardType");
            synchronized (s) {
                List<Map<String, Object>> items = new ArrayList<>();
                if (board.equals("income")) {
                    for (Map<String, Object> r : rewardsOf(s, me)) {
                        Store.User invitee = s.userById((String) r.get("inviteeId"));
                        items.add(0, Json.obj("userId", invitee.id, "avatar", invitee.avatar, "userName", invitee.name,
                                "amount", "+" + money((Double) r.get("amount")) + "元",
                                "date", SocialApi.dateTime((Long) r.get("time")), "rewardType", r.get("rewardType"),
                                "desc", (Boolean) r.get("settled") ? "" : "待到账"));
                    }
                } else if (board.equals("invite")) {
                    for (Store.User invitee : invitees(s, me)) {
                        items.add(0, Json.obj("userId", invitee.id, "avatar", invitee.avatar, "userName", invitee.name,
                                "amount", "", "date", SocialApi.dateTime(invitee.registerTime), "rewardType", "注册",
                                "desc", ""));
                    }
                } else {
                    throw ApiError.badParam("boardType 不正确");
                }
                return call.listAnswer(items);
            }
        });
    }

    /** The withdrawal amounts offered (yuan); the 1-yuan one can be paid to WeChat directly. */
    private static final int[] WITHDRAW_AMOUNTS = {1, 10, 30, 50, 100};

    /**
     * Withdrawing rewards (InviteWithdrawActivity): the settled rewards less what was withdrawn, paid
     * to the WeChat the user authorised (its openid bound to the account, as a WeChat login would
     * find it). A withdrawal is an application that waits for review; no money moves here.
     */
    static void installWithdraw(LocalBackend b) {
        Store s = b.store();

        b.on(ApiUrls.INVITE_WITHDRAW_INDEX, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Integer> amounts = new ArrayList<>();
                for (int a : WITHDRAW_AMOUNTS) {
                    amounts.add(a);
                }
                return Json.obj("canWithdraw", canWithdraw(s, me), "withdrawList", amounts, "share", shareText(me),
                        "name", "", "account", "", "payOption", true,
                        "openId", me.extra.getOrDefault("wechatOpenId", ""));
            }
        });

        // WechatWithdrawEvent: the WeChat auth code is traded for the WeChat user, whose openid is
        // bound to the account.
        b.on(ApiUrls.WECHAT_WITHDRAW_AUTH, call -> {
            Store.User me = call.user();
            wechat.WeChatApp.Account wx = wechat.WeChatApp.redeem(call.required("wechatAuthCode"));
            if (wx == null) {
                throw ApiError.badParam("微信授权已失效，请重新授权");
            }
            synchronized (s) {
                for (Store.User u : s.users()) {
                    if (u != me && wx.openId.equals(u.extra.get("wechatOpenId"))) {
                        throw ApiError.forbidden("该微信已绑定其他账号");
                    }
                }
                me.extra.put("wechatOpenId", wx.openId);
                return Json.obj("wechatUser", Json.obj("openId", wx.openId, "name", wx.nickname));
            }
        });

        // InviteWithdrawEvent: result 3 = the application was accepted (it waits for review).
        b.on(ApiUrls.INVITE_WITHDRAW, call -> {
            Store.User me = call.user();
            int amount = call.integer("amout", 0);
            String openId = call.required("openId");
            synchronized (s) {
                if (!openId.equals(me.extra.get("wechatOpenId"))) {
                    throw ApiError.forbidden("请先授权绑定微信");
                }
                boolean offered = false;
                for (int a : WITHDRAW_AMOUNTS) {
                    offered |= a == amount;
                }
                if (!offered) {
                    throw ApiError.badParam("提现金额不正确");
                }
                if (amount > canWithdraw(s, me)) {
                    throw ApiError.forbidden("余额不足无法提现");
                }
                me.extra.put("inviteWithdrawn", String.valueOf(withdrawn(me) + amount));
                return Json.obj("result", 3, "msg", "提现" + amount + "元的申请已提交，审核通过后发放到微信");
            }
        });
    }

    private static double withdrawn(Store.User me) {
        return Double.parseDouble(me.extra.getOrDefault("inviteWithdrawn", "0"));
    }

    private static double canWithdraw(Store s, Store.User me) {
        double settled = 0;
        for (Map<String, Object> r : rewardsOf(s, me)) {
            if ((Boolean) r.get("settled")) {
                settled += (Double) r.get("amount");
            }
        }
        return settled - withdrawn(me);
    }

    /** The accounts that registered with this user's invite code, oldest first. */
    static List<Store.User> invitees(Store s, Store.User me) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.users()) {
            if (me.id.equals(u.inviteCode) && u.hasSetProfile) {
                list.add(u);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> rewardsOf(Store s, Store.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : s.inviteRewards) {
            if (me.id.equals(r.get("inviterId"))) {
                list.add(r);
            }
        }
        return list;
    }

    private static String shareText(Store.User me) {
        return me.name + "邀请你来凑对，注册时填写邀请码 " + me.id;
    }

    private static String money(double yuan) {
        return yuan == Math.rint(yuan) ? String.valueOf((long) yuan) : String.format("%.2f", yuan);
    }
}
