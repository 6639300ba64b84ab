// Part of LocalBackend, the stand-in for the app's HTTP backend: red packets sent in a public chat
// room (the room's red-packet button; "from" is "chatroom", the target is the chat room id). They are
// paid from the sender's coins and kept with the family ones (Store.redPackets; a room's packet has
// the room id where a family packet has its family id); anyone in the app may grab one share, once,
// when tapping it in the room (the check) or by opening it.
// The other packets go on to the endpoints installed before (FamilyApi).
package backend;

import app.font.ApiUrls;

import java.util.Map;

final class ChatroomRedPacketApi {

    private ChatroomRedPacketApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        LocalBackend.Endpoint otherSends = b.endpoint(ApiUrls.SEND_RED_PACKET_URL);
        b.on(ApiUrls.SEND_RED_PACKET_URL, call -> {
            if (!call.str("from").equals("chatroom")) {
                return otherSends.handle(call);
            }
            Store.User me = call.user();
            boolean password = !call.str("passwordCoinAmount").isEmpty();
            long coins = call.number("coinAmount", 0);
            int num = call.integer("num", 0);
            String title = call.required("title");
            if (coins <= 0 || password && coins < FamilyApi.MIN_PASSWORD_RED_PACKET_COINS) {
                throw ApiError.badParam("红包金币数不正确");
            }
            if (num < 1 || num > FamilyApi.MAX_RED_PACKET_SHARES || num > coins) {
                throw ApiError.badParam("红包数量不正确");
            }
            synchronized (s) {
                Map<String, Object> room = s.chatrooms.get(call.required("toOtherId"));
                if (room == null) {
                    throw ApiError.notFound("聊天室不存在");
                }
                if (me.coins < coins) {
                    throw new ApiError(ApiError.NOT_ENOUGH_COINS, "金币不足，请先充值");
                }
                me.coins -= coins;
                long now = System.currentTimeMillis();
                FamilyApi.RedPacket packet = new FamilyApi.RedPacket(s.nextId(), (String) room.get("chatroomId"), me.id,
                        title, coins, num, password, now);
                s.redPackets.put(packet.id, packet);
                return Json.obj("result", true, "redPacketId", packet.id, "title", title, "from", "chatroom",
                        "userBalance", Json.obj("allBalance", me.coins, "feeBalance", me.coins, "freeBalance", 0),
                        "flag", 0, "redPacketType", password ? "password" : "normal", "canGrabTimestamp", now);
            }
        });

        // A tap on a room's packet (the room's CheckRedPacketEvent): taken before (result true, the
        // app shows the details), else a share is taken now and reported (flag 0, the amount in the
        // message, as the result dialog shows it), or none is left (flag 2).
        LocalBackend.Endpoint otherChecks = b.endpoint(ApiUrls.CHECK_RED_PACKET);
        b.on(ApiUrls.CHECK_RED_PACKET, call -> {
            Store.User me = call.user();
            synchronized (s) {
                FamilyApi.RedPacket packet = s.redPackets.get(call.required("redPacketId"));
                if (packet == null || !s.chatrooms.containsKey(packet.familyId)) {
                    return otherChecks.handle(call);
                }
                Long got = packet.grabs.get(me.id);
                if (got != null) {
                    return Json.obj("result", true, "amount", got, "message", "你已领取", "flag", 3);
                }
                if (packet.shares.isEmpty()) {
                    return Json.obj("result", false, "amount", 0, "message", "红包已被抢完", "flag", 2);
                }
                long share = packet.shares.remove(0);
                packet.grabs.put(me.id, share);
                packet.grabTimes.put(me.id, System.currentTimeMillis());
                me.coins += share;
                return Json.obj("result", false, "amount", share, "message", "抢到" + share + "金币", "flag", 0);
            }
        });

        LocalBackend.Endpoint otherOpens = b.endpoint(ApiUrls.OPEN_RED_PACKET_URL);
        b.on(ApiUrls.OPEN_RED_PACKET_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                FamilyApi.RedPacket packet = s.redPackets.get(call.required("redPacketId"));
                if (packet == null || !s.chatrooms.containsKey(packet.familyId)) {
                    return otherOpens.handle(call);
                }
                if (packet.grabs.containsKey(me.id)) {
                    throw ApiError.forbidden("你已领取过这个红包");
                }
                if (packet.shares.isEmpty()) {
                    return Json.obj("result", false, "amount", 0, "message", "红包已被抢完", "flag", 2,
                            "redPacketType", packet.password ? "password" : "normal");
                }
                long got = packet.shares.remove(0);
                packet.grabs.put(me.id, got);
                packet.grabTimes.put(me.id, System.currentTimeMillis());
                me.coins += got;
                Store.User sender = s.userById(packet.senderId);
                return Json.obj("result", true, "amount", got, "message", packet.title, "flag", 0,
                        "sendMsg", packet.title, "redPacketType", packet.password ? "password" : "normal",
                        "sendUserInfo", sender == null ? Json.obj() : Views.user(sender));
            }
        });
    }
}
