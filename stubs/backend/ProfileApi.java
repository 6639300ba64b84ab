// Part of LocalBackend, the stand-in for the app's HTTP backend: profile extras. Voice intro
// (upload/get), personality labels (catalogue and the user's picks), the profession catalogue, and
// the own phone / WeChat id (readable only by their owner).
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProfileApi {

    /** Label type, type name, labels. */
    static final String[][] LABELS = {
            {"personality", "性格", "温柔", "开朗", "安静", "幽默", "独立", "细心"},
            {"hobby", "爱好", "旅行", "美食", "电影", "音乐", "健身", "读书"},
            {"lifestyle", "生活", "早睡早起", "夜猫子", "宅家", "爱运动", "养宠物", "不抽烟"},
    };

    /** Profession, sub-professions. */
    static final String[][] PROFESSIONS = {
            {"IT/互联网", "程序员", "产品经理", "设计师", "运营"},
            {"金融", "银行", "证券", "保险", "会计"},
            {"教育", "教师", "培训师", "学生"},
            {"医疗", "医生", "护士", "药剂师"},
            {"服务业", "销售", "客服", "餐饮", "酒店"},
            {"制造业", "工程师", "技术工人", "质检"},
            {"自由职业", "自媒体", "摄影师", "作家"},
            {"其他", "公务员", "军人", "个体经营"},
    };

    private ProfileApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // Voice intro (VoiceInfo: voiceUrl, voiceDuration, verifyStatus) of a user (uid) or oneself.
        b.on(ApiUrls.USER_VOICE, call -> {
            Store.User me = call.user();
            String uid = call.str("uid");
            synchronized (s) {
                Store.User u = uid.isEmpty() ? me : s.userById(uid);
                if (u == null) {
                    throw ApiError.notFound("用户不存在");
                }
                return voice(u);
            }
        });
        b.on(ApiUrls.UPLOAD_USER_VOICE, call -> {
            Store.User me = call.user();
            String url = call.required("voiceUrl");
            int seconds = call.integer("voiceDuration", 0);
            if (seconds < 3 || seconds > 60) {
                throw ApiError.badParam("语音时长需在3到60秒之间");
            }
            synchronized (s) {
                me.extra.put("voice", url);
                me.extra.put("voiceDuration", String.valueOf(seconds));
                return voice(me);
            }
        });
        b.on(ApiUrls.USER_VOICE_TEMPLATE_TEXT, call -> Json.obj("text", introduction(call.user())));

        // Labels: the catalogue with the user's picks marked; editing adds chooseLabelIds and
        // drops cancelLabelIds (comma separated).
        b.on(ApiUrls.ALL_LABELS, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("labels", labels(me, false));
            }
        });
        b.on(ApiUrls.USER_LABELS, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("labels", labels(me, true));
            }
        });
        b.on(ApiUrls.EDIT_USER_LABELS, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Set<String> picked = picked(me);
                for (String id : call.str("chooseLabelIds").split(",")) {
                    if (!id.trim().isEmpty()) {
                        if (labelName(id.trim()) == null) {
                            throw ApiError.notFound("标签不存在: " + id.trim());
                        }
                        picked.add(id.trim());
                    }
                }
                for (String id : call.str("cancelLabelIds").split(",")) {
                    picked.remove(id.trim());
                }
                if (picked.size() > 15) {
                    throw ApiError.forbidden("最多可选15个标签！");
                }
                me.extra.put("labels", String.join(",", picked));
                return Json.obj("labels", labels(me, true));
            }
        });

        b.on(ApiUrls.PROFESSION_LIST, call -> {
            call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] p : PROFESSIONS) {
                // UserProfessionItem reads each sub-profession as a plain name.
                List<String> sub = new ArrayList<>();
                for (int i = 1; i < p.length; i++) {
                    sub.add(p[i]);
                }
                list.add(Json.obj("profession", p[0], "subProfessionList", sub));
            }
            return Json.obj("professionList", list);
        });

        // Own phone number and WeChat id only.
        b.on(ApiUrls.GET_USER_PHONE, call -> {
            Store.User me = own(call);
            return Json.obj("cellPhone", me.phone);
        });
        b.on(ApiUrls.GET_USER_WECHAT, call -> {
            Store.User me = own(call);
            synchronized (s) {
                return Json.obj("wechat", me.extra.getOrDefault("wechat", ""));
            }
        });
        b.on(ApiUrls.BIND_WECHAT, call -> {
            Store.User me = call.user();
            String wechat = call.required("wechat");
            if (!wechat.matches("[A-Za-z][-_A-Za-z0-9]{5,19}") && !wechat.matches("1\\d{10}")) {
                throw ApiError.badParam("微信号格式不正确");
            }
            synchronized (s) {
                me.extra.put("wechat", wechat);
            }
            return Json.obj("result", "success", "wechat", wechat);
        });
    }

    private static Store.User own(Call call) {
        Store.User me = call.user();
        String uid = call.first("userId", "uid");
        if (!uid.isEmpty() && !uid.equals(me.id)) {
            throw ApiError.forbidden("只能查看自己的信息");
        }
        return me;
    }

    /** The user's self-introduction from his profile: the voice intro's text, and a chat's first suggestion (AUTO_FILL). */
    static String introduction(Store.User me) {
        String name = me.name.isEmpty() ? "我" : me.name;
        String city = me.city.isEmpty() ? "" : "来自" + me.city + "，";
        return "你好，我是" + name + "，" + city + "很高兴在这里认识你。";
    }

    private static Map<String, Object> voice(Store.User u) {
        String url = u.extra.getOrDefault("voice", "");
        return Json.obj("voiceUrl", url,
                "voiceDuration", Integer.parseInt(u.extra.getOrDefault("voiceDuration", "0")),
                "verifyStatus", url.isEmpty() ? "" : "success");
    }

    private static Set<String> picked(Store.User u) {
        Set<String> set = new LinkedHashSet<>();
        for (String id : u.extra.getOrDefault("labels", "").split(",")) {
            if (!id.isEmpty()) {
                set.add(id);
            }
        }
        return set;
    }

    private static String labelName(String id) {
        for (String[] type : LABELS) {
            for (int i = 2; i < type.length; i++) {
                if ((type[0] + "_" + (i - 1)).equals(id)) {
                    return type[i];
                }
            }
        }
        return null;
    }

    /** The label catalogue grouped by type; onlyPicked keeps the user's labels only. */
    static List<Map<String, Object>> labels(Store.User u, boolean onlyPicked) {
        Set<String> picked = picked(u);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] type : LABELS) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 2; i < type.length; i++) {
                String id = type[0] + "_" + (i - 1);
                if (!onlyPicked || picked.contains(id)) {
                    items.add(Json.obj("id", id, "labelName", type[i], "selected", picked.contains(id)));
                }
            }
            if (!onlyPicked || !items.isEmpty()) {
                out.add(Json.obj("type", type[0], "typeName", type[1], "personalityLabels", items));
            }
        }
        return out;
    }
}
