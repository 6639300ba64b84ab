// Part of LocalBackend, the stand-in for the app's HTTP backend: the chat calls of app.chat.endpoints
// .ChatUrls. The IM login token (token + accid; Store.imTokenFor lets an IM stand-in check it) and
// creating a conversation with a user before the first message, the chats' info, and a user's card
// in the chat room; tacit-question answers; each pair's intimacy, from the gifts between them;
// the message tab's cards; quick words; sticker search; the risk game invites. A new woman's first
// reply to a man who wrote to her earns her the newcomer red packet (NEWCOMER_GUIDE_RED_PACKET_POP),
// withdrawn to her bound WeChat as an application that waits for review (no money is paid out).
package backend;

import app.font.ApiUrls;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatApi {

    /** How many quick words a user may keep. */
    static final int MAX_COMMON_WORDS = 10;

    private ChatApi() {
    }

    /** The newcomer red packet of a new woman (yuan). */
    static final String NEWCOMER_RED_PACKET_YUAN = "1";

    static void install(LocalBackend b) {
        Store s = b.store();
        installCards(b);

        // NewcomerGuideWithdrawEvent {type, toast}: her red packet, to the WeChat she bound (openId),
        // once; "yuan" is paid to WeChat after review.
        b.on(ApiUrls.newcomerWithdrawUrl, call -> {
            Store.User me = call.user();
            String openId = call.str("openId");
            synchronized (s) {
                String amount = me.extra.get("newcomerRedPacket");
                if (amount == null) {
                    throw ApiError.notFound("没有新人红包");
                }
                if (me.extra.containsKey("newcomerRedPacket.withdrawn")) {
                    throw ApiError.forbidden("红包已领取");
                }
                if (openId.isEmpty() || !openId.equals(me.extra.get("wechatOpenId"))) {
                    throw ApiError.forbidden("请先授权绑定微信");
                }
                me.extra.put("newcomerRedPacket.withdrawn", openId);
                return Json.obj("type", "yuan", "toast", "提现" + amount + "元的申请已提交，审核通过后发放到微信");
            }
        });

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
                Map<String, Object> chat = chat(me, to);
                chat.put("createFrom", call.str("createFrom"));
                chat.put("friend", me.following.contains(to.id) && to.following.contains(me.id));
                return chat;
            }
        });

        // Another user's card in the chat room (RoomUserPanelEvent): who they are, their gift wall
        // count, and what the caller may do with them (follow while not following, chat, gift, @; a
        // chat room's admin, in that room, also mutes them there: chatRoomBanSpeak with its chatRoomId).
        b.on(ApiUrls.USER_PANEL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.User u = s.userById(call.required("userId"));
                if (u == null) {
                    throw ApiError.notFound("用户不存在");
                }
                Map<String, Object> user = Views.user(u);
                user.put("province", u.province);
                List<Object> actions = new ArrayList<>();
                if (u != me) {
                    if (!me.following.contains(u.id)) actions.add("follow");
                    actions.add("chat");
                    actions.add("sendGift");
                    actions.add("atUser");
                }
                String room = me.extra.get("chatroom"); // the one he entered (CHATROOM_ENTER)
                String adminOf = me.extra.containsKey("chatroomAdmin." + room) ? room : null; // LocalBackend.adminMakeChatroomAdmin
                List<Object> more = new ArrayList<>();
                if (adminOf != null && u != me) more.add("chatRoomBanSpeak");
                return Json.obj("user", user, "giftLightUp", String.valueOf(u.giftWall.size()),
                        "soliloquy", u.extra.getOrDefault("soliloquy", ""), "actionList", actions,
                        "moreActionList", more, "chatRoomId", adminOf == null ? "" : adminOf);
            }
        });

        // A tacit question's answer (TacitAnswerClickListener -> TacitBlackAnswerEvent): each of the
        // chat's two users answers a question message once; once both have, the answer push
        // (TacitQuestionAnswerPush) that goes to both apps holds their answers.
        b.on(ApiUrls.TACIT_BLACK_ANSWER_URL, call -> {
            Store.User me = call.user();
            String chatId = call.required("chatId");
            String messageId = call.required("messageId");
            String answerKey = call.required("answerKey");
            Map<String, Object> event = null;
            List<Store.User> both = new ArrayList<>();
            Map<String, Object> answer;
            synchronized (s) {
                Store.User to = s.userById(call.required("toUserId"));
                if (to == null || to == me || !chatId.equals(chat(me, to).get("chatId"))) {
                    throw ApiError.forbidden("不在这个聊天中");
                }
                Map<String, Object> record = s.tacitAnswers.computeIfAbsent(messageId, id -> Json.obj(
                        "chatId", chatId, "questionId", call.str("questionId"), "answers", new java.util.LinkedHashMap<String, String>()));
                @SuppressWarnings("unchecked")
                Map<String, String> answers = (Map<String, String>) record.get("answers");
                if (!chatId.equals(record.get("chatId")) || answers.containsKey(me.id)) {
                    throw ApiError.forbidden("已经回答过了");
                }
                answers.put(me.id, answerKey);
                if (answers.size() == 2) {
                    List<Object> list = new ArrayList<>();
                    answers.forEach((uid, key) -> list.add(Json.obj("userId", uid, "avatar", s.userById(uid).avatar, "key", key)));
                    answers.keySet().forEach(uid -> both.add(s.userById(uid)));
                    event = Json.obj("id", "tacit-" + messageId, "key", "TACIT_QUESTION_ANSWER", "needReceipt", true,
                            "payload", Json.obj("messageId", messageId, "chatId", chatId, "answers", list));
                }
                answer = Json.obj("messageId", messageId, "questionId", record.get("questionId"), "answerKey", answerKey);
            }
            for (Store.User u : both) {
                Pushes.send(u, event);
            }
            return answer;
        });

        // The risk game ("大冒险") of the 1-to-1 chat (GameRiskDialog): an invite to the chat's other
        // user (GameRiskSendInvite: truthRiskId, which the app sends in a game message), its
        // progress as each of the two sees it (GameRiskProgress: gameProcess 1 waiting / 2 accepted,
        // gameProcessDesc the dialog's button text, fromUid, toUid), and the invited user's accept
        // (GameRiskAcceptInvite: result). The app reads no question text, so no dare catalogue here.
        b.on(ApiUrls.SEND_GAME_RISK_INVITE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.User to = s.userById(call.required("toUid"));
                if (to == null || to == me) {
                    throw ApiError.notFound("用户不存在");
                }
                if (to.blocked.contains(me.id)) {
                    throw ApiError.forbidden("对方已将你拉黑");
                }
                String id = s.nextId();
                s.gameRisks.put(id, Json.obj("fromUid", me.id, "toUid", to.id, "gameProcess", 1));
                return Json.obj("truthRiskId", id);
            }
        });
        b.on(ApiUrls.GAME_RISK_PROGRESS, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> game = gameRisk(s, me, call.required("truthRiskId"));
                int process = (Integer) game.get("gameProcess");
                String desc = process == 2 ? "挑战已接受" : me.id.equals(game.get("fromUid")) ? "等待对方接受挑战" : "接受挑战";
                return Json.obj("gameProcess", process, "gameProcessDesc", desc, "fromUid", game.get("fromUid"), "toUid", game.get("toUid"));
            }
        });
        b.on(ApiUrls.ACCEPT_GAME_RISK_INVITE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> game = gameRisk(s, me, call.required("truthRiskId"));
                if (!me.id.equals(game.get("toUid")) || !Integer.valueOf(1).equals(game.get("gameProcess"))) {
                    return Json.obj("result", false);
                }
                game.put("gameProcess", 2);
                return Json.obj("result", true);
            }
        });

        // The 1-to-1 chat's one-tap suggestions (AutoFillTextEvent, {"list": [text]}): the texts the
        // backend keeps for the user to greet with, his self-introduction (as the voice intro's
        // template writes it) and then his own quick words.
        b.on(ApiUrls.AUTO_FILL, call -> {
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            synchronized (s) {
                list.add(ProfileApi.introduction(me));
                me.extra.forEach((key, content) -> {
                    if (key.startsWith("commonWord.")) list.add(content);
                });
            }
            return Json.obj("list", list);
        });

        // The chat's quick words (CommonWordListEvent): the user's own greetings ("commonWord.<id>"),
        // and how many the user may keep.
        b.on(ApiUrls.QUICK_WORD_QUERY_ALL, call -> {
            Store.User me = call.user();
            List<Object> words = new ArrayList<>();
            synchronized (s) {
                me.extra.forEach((key, content) -> {
                    if (key.startsWith("commonWord.")) words.add(Json.obj("id", key.substring(11), "content", content));
                });
            }
            return Json.obj("curNum", words.size(), "maxNum", MAX_COMMON_WORDS, "customizeGreets", words);
        });

        // Adding (AddCommonWordsActivity), editing (the same with the word's id) and deleting
        // (DeleteWordCallback) a quick word; the answer's toast is what the app shows.
        b.on(ApiUrls.ADD_COMMON_WORD, call -> {
            Store.User me = call.user();
            String content = call.required("content");
            synchronized (s) {
                if (me.extra.keySet().stream().filter(key -> key.startsWith("commonWord.")).count() >= MAX_COMMON_WORDS) {
                    throw ApiError.forbidden("常用语最多" + MAX_COMMON_WORDS + "条");
                }
                me.extra.put("commonWord." + s.nextId(), content);
                return Json.obj("toast", "添加成功");
            }
        });
        b.on(ApiUrls.UPDATE_COMMON_WORD, call -> {
            Store.User me = call.user();
            String key = "commonWord." + call.required("id");
            String content = call.required("content");
            synchronized (s) {
                if (me.extra.replace(key, content) == null) {
                    throw ApiError.notFound("常用语不存在");
                }
                return Json.obj("toast", "修改成功");
            }
        });
        b.on(ApiUrls.COMMON_WORD_DELETE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                if (me.extra.remove("commonWord." + call.required("id")) == null) {
                    throw ApiError.notFound("常用语不存在");
                }
                return Json.obj("toast", "删除成功");
            }
        });

        // Sticker search (ChatSearchStickerItem: desc, url, thumbUrl): the stickers whose
        // description holds the keyword (all for none), a page at a time.
        b.on(ApiUrls.STICKER_SEARCH, call -> {
            call.user();
            List<Object> found = new ArrayList<>();
            for (String[] sticker : STICKERS) {
                if (sticker[0].contains(call.str("keyWord"))) {
                    String url = b.baseUrl() + "static/sticker/" + sticker[1] + ".png";
                    found.add(Json.obj("desc", sticker[0], "url", url, "thumbUrl", url));
                }
            }
            return call.listAnswer(found);
        });

        // Chats of this user, asked by chat id and/or by the IM conversation id (the other user's
        // IM account) of a message that arrived (ConversationManager.fetchFromServer).
        b.on("/api/coudui/chat-info-list", call -> {
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            synchronized (s) {
                for (String chatId : split(call.str("chatIds"))) {
                    String[] pair = chatId.split("_");
                    String other = pair.length != 2 ? null : pair[0].equals(me.id) ? pair[1] : pair[1].equals(me.id) ? pair[0] : null;
                    Store.User to = other == null ? null : s.userById(other);
                    if (to != null) list.add(chat(me, to));
                }
                for (String accid : split(call.str("vendorCids"))) {
                    Store.User to = s.userById(accid);
                    if (to != null && to != me) list.add(chat(me, to));
                }
            }
            return Json.obj("list", list);
        });
    }

    /**
     * The message tab's cards (ConversationListData): one for each public chat room, with its last
     * texts; one for the voice rooms while any is open, with each room's audience, showing a red
     * packet not yet emptied in any of them; and the visitor entry once anyone visited the user.
     */
    static void installCards(LocalBackend b) {
        Store s = b.store();
        b.on("/api/coudui/conversation-cards", call -> {
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            synchronized (s) {
                for (Map<String, Object> room : s.chatrooms.values()) {
                    List<Object> texts = new ArrayList<>();
                    for (IMMessage m : LocalNim.messagesOf((String) room.get("imRoomId"), SessionTypeEnum.ChatRoom)) {
                        String text = m.getAttachment() == null ? "" : JsonData.create(m.getAttachment().toJson(false)).optString("text");
                        if (!text.isEmpty()) texts.add(text);
                    }
                    list.add(Json.obj("type", "chatroom", "chatRoomId", room.get("chatroomId"), "name", room.get("name"), "icon", "",
                            "messageList", texts.subList(Math.max(0, texts.size() - 5), texts.size()), "payload", Json.obj()));
                }
                List<Object> rooms = new ArrayList<>();
                for (Map<String, Object> room : s.rooms.values()) {
                    rooms.add(room.get("roomName") + " " + ((java.util.Set<?>) room.get("members")).size() + "人在线");
                }
                FamilyApi.RedPacket packet = null;
                for (FamilyApi.RedPacket each : s.redPackets.values()) {
                    if (each.familyId.startsWith("room:") && !each.shares.isEmpty()) packet = each;
                }
                if (!rooms.isEmpty()) {
                    list.add(Json.obj("type", "lantaren", "name", "语音房", "icon", "", "messageList", rooms, "payLoad", Json.obj(
                            "visible", true, "showRedPacket", packet != null, "term", packet == null ? "" : packet.title, "corner", "")));
                }
                if (!me.visitors.isEmpty()) list.add(Json.obj("type", "visitor"));
            }
            return Json.obj("list", list);
        });
    }

    /** A risk game invite one of whose two users is me. */
    private static Map<String, Object> gameRisk(Store s, Store.User me, String id) {
        Map<String, Object> game = s.gameRisks.get(id);
        if (game == null || !(me.id.equals(game.get("fromUid")) || me.id.equals(game.get("toUid")))) {
            throw ApiError.notFound("游戏不存在");
        }
        return game;
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) return out;
        for (String each : csv.split(",")) {
            if (!each.trim().isEmpty()) out.add(each.trim());
        }
        return out;
    }

    /** The stickers that sticker search looks through: description, file name. */
    static final String[][] STICKERS = {
            {"哈哈", "haha"}, {"你好", "hello"}, {"晚安", "good_night"}, {"早上好", "good_morning"},
            {"爱你", "love_you"}, {"谢谢", "thanks"}, {"再见", "bye"},
    };

    /** The totals from which a pair's intimacy reaches each level. */
    static final int[] INTIMACY_LEVELS = {0, 2, 10, 100, 520, 1314};

    /**
     * The intimacy of two users as the app reads it (Intimacy: level, totalNum, curProgress in
     * percent of the way to the next level), kept on each of them as "intimacy.<other's id>".
     */
    static Map<String, Object> intimacy(Store.User me, Store.User to) {
        double total = Double.parseDouble(me.extra.getOrDefault("intimacy." + to.id, "0"));
        int level = 0;
        while (level + 1 < INTIMACY_LEVELS.length && total >= INTIMACY_LEVELS[level + 1]) level++;
        int progress = level + 1 == INTIMACY_LEVELS.length ? 100
                : (int) (100 * (total - INTIMACY_LEVELS[level]) / (INTIMACY_LEVELS[level + 1] - INTIMACY_LEVELS[level]));
        return Json.obj("level", level, "totalNum", total, "curProgress", progress);
    }

    /**
     * Raises the intimacy of two users (the coins of a gift between them) and sends the app signed
     * in to the IM as either of them the new relationship (the RELATIONSHIP push), and the tip of a
     * risen level (INTIMACY_UPGRADE_TIP). Call outside the
     * store's lock: the app handles the push on this thread.
     */
    static void addIntimacy(Store s, Store.User a, Store.User b, double amount) {
        List<String> pushes = new ArrayList<>();
        synchronized (s) {
            for (Store.User[] pair : new Store.User[][] {{a, b}, {b, a}}) {
                Store.User me = pair[0], to = pair[1];
                Object wasLevel = intimacy(me, to).get("level");
                me.extra.merge("intimacy." + to.id, String.valueOf(amount),
                        (was, more) -> String.valueOf(Double.parseDouble(was) + Double.parseDouble(more)));
                if (me.id.equals(LocalNim.get().getAccount())) {
                    Object level = intimacy(me, to).get("level");
                    if (!level.equals(wasLevel)) { // the level rose: the chat's tip above the messages (INTIMACY_UPGRADE_TIP)
                        pushes.add(Json.write(Json.obj("type", "serverPush", "data", Json.obj("eventList", List.of(Json.obj(
                                "id", "intimacy-tip-" + s.nextId(), "key", "INTIMACY_UPGRADE_TIP", "needReceipt", true,
                                "guard", Json.obj("fromUid", a.id, "toUid", b.id, "tip", "亲密度升到 Lv." + level + "，送份礼物吧")))))));
                    }
                    pushes.add(Json.write(Json.obj("type", "serverPush", "data", Json.obj("eventList", List.of(Json.obj(
                            "id", "relationship-" + s.nextId(), "key", "RELATIONSHIP", "needReceipt", true,
                            "chatId", chat(me, to).get("chatId"), "toUid", to.id, "intimacy", intimacy(me, to),
                            "showCustomizeGreet", !to.blocked.contains(me.id), // the chat's input stays open while they may chat
                            "userCard", Json.obj("user", Views.user(to), "creatChatTimes", // the chat's first message
                                    LocalNim.messagesOf(to.id, SessionTypeEnum.P2P).stream().mapToLong(IMMessage::getTime).min()
                                            .orElse(System.currentTimeMillis()))))))));
                }
            }
        }
        for (String json : pushes) {
            LocalNim.deliverBroadcast(new BroadcastMessage(System.nanoTime(), "server", System.currentTimeMillis(), json));
        }
    }

    /**
     * A message the app sent (the IM's copy to the server): a new woman's first reply in a chat with a
     * man who wrote to her earns her the newcomer red packet, pushed to her (NewGirlRedPacketDialog:
     * openId of her bound WeChat, verified, amout).
     */
    static void sent(Store s, IMMessage message) {
        if (message.getSessionType() != SessionTypeEnum.P2P) {
            return;
        }
        Store.User me;
        Map<String, Object> event;
        synchronized (s) {
            me = s.userById(message.getFromAccount());
            Store.User to = s.userById(message.getSessionId());
            if (me == null || to == null || !"WOMAN".equals(me.sex) || !"MAN".equals(to.sex)
                    || System.currentTimeMillis() - me.registerTime >= 24L * 60 * 60 * 1000 || me.extra.containsKey("newcomerRedPacket")
                    || LocalNim.messagesOf(to.id, SessionTypeEnum.P2P).stream().noneMatch(m -> to.id.equals(m.getFromAccount()))) {
                return;
            }
            me.extra.put("newcomerRedPacket", NEWCOMER_RED_PACKET_YUAN);
            event = Json.obj("id", "newcomer-red-packet-" + me.id, "key", "NEWCOMER_GUIDE_RED_PACKET_POP", "needReceipt", true,
                    "openId", me.extra.getOrDefault("wechatOpenId", ""), "verified", "success".equals(VerifyApi.status(me, "verify")),
                    "amout", NEWCOMER_RED_PACKET_YUAN);
        }
        Pushes.send(me, event);
    }

    /**
     * The 1-to-1 chat of two users as the app stores it (ConversationDao.fromJson, and the IM
     * conversation it maps to: VendorConversationUnique); its id is the same for both users.
     */
    static Map<String, Object> chat(Store.User me, Store.User to) {
        String a = me.id.compareTo(to.id) < 0 ? me.id : to.id;
        String z = a.equals(me.id) ? to.id : me.id;
        return Json.obj("chatId", a + "_" + z, "type", "SINGLE", "toUid", to.id, "toUserAccid", to.id,
                "name", to.name, "icon", to.avatar, "user", Views.user(to), "toUser", Views.user(to),
                "ext", Json.obj("singleChatInfo", Json.obj("intimacy", intimacy(me, to))), "status", 0,
                "vendorCid", to.id, "vendorType", "nim", "conversationType", "SINGLE");
    }
}
