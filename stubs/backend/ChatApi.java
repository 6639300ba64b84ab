// Part of LocalBackend, the stand-in for the app's HTTP backend: the chat calls of app.chat.endpoints
// .ChatUrls. The IM login token (token + accid; Store.imTokenFor lets an IM stand-in check it) and
// creating a conversation with a user before the first message.
package backend;

import app.font.ApiUrls;

final class ChatApi {

    private ChatApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        b.on("/api/im/token-refresh", call -> {
            Store.User me = call.user();
            synchronized (s) {
                String token = s.randomHex(16);
                s.imTokens.put(me.id, token);
                return Json.obj("token", token, "accid", me.id);
            }
        });

        // The service team's helper account, to chat with from the Q&A page (HelperEntity.chatId).
        b.on(ApiUrls.HELPER_CHAT_ID, call -> {
            call.user();
            synchronized (s) {
                Store.User helper = s.helper();
                return Json.obj("chatId", helper.id, "uid", helper.id, "user", Views.user(helper));
            }
        });

        b.on("/api/im/create-chat", call -> {
            Store.User me = call.user();
            String toUid = call.required("toUid");
            synchronized (s) {
                Store.User to = s.userById(toUid);
                if (to == null || !to.hasSetProfile) {
                    throw ApiError.notFound("用户不存在");
                }
                if (to == me) {
                    throw ApiError.forbidden("不能和自己聊天");
                }
                if (to.blocked.contains(me.id)) {
                    throw ApiError.forbidden("对方已将你拉黑");
                }
                String a = me.id.compareTo(to.id) < 0 ? me.id : to.id;
                String z = a.equals(me.id) ? to.id : me.id;
                return Json.obj("chatId", a + "_" + z, "toUid", to.id, "user", Views.user(to),
                        "createFrom", call.str("createFrom"),
                        "friend", me.following.contains(to.id) && to.following.contains(me.id));
            }
        });
    }
}
