// Part of LocalBackend, the stand-in for the app's HTTP backend: relations and moments. Follow
// ("subscribe"), block ("black"), friend/fans/following lists (friends = mutual follows), visitors
// and footprints, user search by id or name, and moments posts with likes and comments. A new follower or
// visitor is pushed to the user's Mine tab (MY_TAB_COUNT_UPDATE), which counts what is new since he last
// opened each list.
package backend;

import app.font.ApiUrls;
import app.font.HttpConfig;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialApi {

    private SocialApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // Follow (subscribe=true) or unfollow (subscribe=false) a user (SubscribeUserEvent).
        LocalBackend.Endpoint subscribe = call -> {
            Store.User me = call.user();
            String uid = call.required("uid");
            boolean on = call.bool("subscribe", true);
            Store.User other;
            Map<String, Object> answer;
            boolean added;
            synchronized (s) {
                other = s.userById(uid);
                if (other == null) {
                    throw ApiError.notFound("用户不存在");
                }
                if (other == me) {
                    throw ApiError.forbidden("不能关注自己");
                }
                if (on && (other.blocked.contains(me.id) || me.blocked.contains(other.id))) {
                    throw ApiError.forbidden("对方已被拉黑或已将你拉黑");
                }
                if (on) {
                    added = me.following.add(uid);
                } else {
                    added = false;
                    me.following.remove(uid);
                }
                answer = Json.obj("uid", uid, "subscribe", me.following.contains(uid),
                        "friend", me.following.contains(uid) && other.following.contains(me.id));
            }
            if (added) {
                tabCountUpdate(s, other); // a new fan (or friend) for his Mine tab
            }
            return answer;
        };
        b.on(ApiUrls.SUBSCRIBE_USER_URL, subscribe);
        b.on(ApiUrls.USER_SUBSCRIBE, subscribe);

        // Block (black=true) or unblock a user; blocking drops follows both ways.
        b.on(ApiUrls.BLACK_USER_URL, call -> {
            Store.User me = call.user();
            String uid = call.required("uid");
            boolean on = call.bool("black", true);
            synchronized (s) {
                Store.User other = s.userById(uid);
                if (other == null) {
                    throw ApiError.notFound("用户不存在");
                }
                if (other == me) {
                    throw ApiError.forbidden("不能拉黑自己");
                }
                if (on) {
                    me.blocked.add(uid);
                    me.following.remove(uid);
                    other.following.remove(me.id);
                } else {
                    me.blocked.remove(uid);
                }
                return Json.obj("uid", uid, "black", me.blocked.contains(uid));
            }
        });

        // Relation lists, items as FriendItem reads them: {user, age, desc}.
        b.on(HttpConfig.LANLING_FRIEND_LIST, call -> relationList(s, call, "friend"));
        b.on(HttpConfig.LANLING_FANS_LIST, call -> relationList(s, call, "fans"));
        b.on(HttpConfig.LANLING_SUBSCRIBE_LIST, call -> relationList(s, call, "subscribe"));

        // Who visited me (FootprintData items), newest first; and the top visitors by count.
        b.on(ApiUrls.VISITOR_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> items = new ArrayList<>();
                List<Map.Entry<String, Long>> visits = new ArrayList<>(me.visitors.entrySet());
                for (int i = visits.size() - 1; i >= 0; i--) {
                    Store.User v = s.userById(visits.get(i).getKey());
                    if (v != null) {
                        items.add(footprint(me, v, v, visits.get(i).getValue()));
                    }
                }
                me.extra.put("seen.visitors", String.valueOf(System.currentTimeMillis()));
                return call.listAnswer(items);
            }
        });
        b.on(ApiUrls.VISITOR_TOP_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Long> e : me.visitors.entrySet()) {
                    Store.User v = s.userById(e.getKey());
                    if (v != null && items.size() < 3) {
                        items.add(footprint(me, v, v, e.getValue()));
                    }
                }
                return items;
            }
        });
        // Whose pages I visited.
        b.on(ApiUrls.FOOTPRINT_LIST_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Store.User u : s.users()) {
                    Long when = u.visitors.get(me.id);
                    if (when != null) {
                        items.add(footprint(me, u, me, when));
                    }
                }
                items.sort(Comparator.comparing(m -> -Long.parseLong((String) m.get("updateTimeMs"))));
                return call.listAnswer(items);
            }
        });

        // Find a user by id, or else by exact name (UserSearchResultEvent reads data as the user; no
        // match answers an empty object, which the app shows as "not found").
        b.on(ApiUrls.SEARCH_USER, call -> {
            Store.User me = call.user();
            String key = call.required("uid");
            synchronized (s) {
                Store.User u = s.userById(key);
                if (u == null) {
                    for (Store.User other : s.users()) {
                        if (other.name.equals(key)) {
                            u = other;
                            break;
                        }
                    }
                }
                if (u == null || !u.hasSetProfile || u.blocked.contains(me.id)) {
                    return Json.obj();
                }
                return Views.user(u);
            }
        });

        // Which voice room or live a user is in (UserLantaRenInfoEvent: result, roomId, liveId); the
        // app enters a live by JOIN_LIVE_ROOM.
        LocalBackend.Endpoint inRoom = call -> {
            call.user();
            synchronized (s) {
                String uid = call.required("userId");
                if (s.userById(uid) == null) {
                    throw ApiError.notFound("用户不存在");
                }
                Map<String, Object> room = RoomsApi.roomOf(s, uid);
                Map<String, Object> live = LiveApi.liveOf(s, uid);
                return Json.obj("result", room != null || live != null, "roomId", room == null ? "" : room.get("roomId"),
                        "liveId", live == null ? "" : String.valueOf(live.get("liveId")));
            }
        };
        b.on(ApiUrls.USER_VOICE_ROOM_STATUS_URL, inRoom);
        b.on(ApiUrls.userLantaRenStatus, inRoom);

        // ---- moments

        // Publish (PublishData.submitFeed): type, privacy, text, images (comma separated), videoUrl.
        b.on(HttpConfig.FEED_ADD_FEED, call -> {
            Store.User me = call.user();
            String type = call.str("type").isEmpty() ? "text" : call.str("type");
            String text = call.str("text");
            List<String> images = new ArrayList<>();
            for (String img : call.str("images").split(",")) {
                if (!img.trim().isEmpty()) {
                    images.add(img.trim());
                }
            }
            String video = call.str("videoUrl");
            if (text.isEmpty() && images.isEmpty() && video.isEmpty()) {
                throw ApiError.badParam("内容不能为空");
            }
            if (images.size() > 9) {
                throw ApiError.badParam("最多9张图片");
            }
            synchronized (s) {
                if (!me.hasSetProfile) {
                    throw ApiError.forbidden("请先完善资料");
                }
                Store.Moment m = new Store.Moment(s.nextId(), me.id, System.currentTimeMillis());
                m.type = type;
                m.text = text;
                m.privacy = call.str("privacy").isEmpty() ? "public" : call.str("privacy");
                m.topic = call.str("topicIds");
                m.images.addAll(images);
                m.videoUrl = video;
                m.videoImage = call.str("videoImage");
                s.moments.put(m.id, m);
                return card(s, me, m);
            }
        });

        // A user's own posts (MyMomentListData: uid).
        b.on(ApiUrls.MY_MOMENT_LIST, call -> {
            Store.User me = call.user();
            String uid = call.str("uid").isEmpty() ? me.id : call.str("uid");
            synchronized (s) {
                return call.listAnswer(cards(s, me, m -> m.userId.equals(uid)));
            }
        });
        // Everyone's public posts, newest first; in my city; of the people I follow.
        b.on(ApiUrls.RECOMMEND_LIST_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return call.listAnswer(cards(s, me, m -> !me.blocked.contains(m.userId)));
            }
        });
        b.on(ApiUrls.MOMENT_CITY_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return call.listAnswer(cards(s, me, m -> {
                    Store.User author = s.userById(m.userId);
                    return !me.blocked.contains(m.userId) && !me.city.isEmpty() && me.city.equals(author.city);
                }));
            }
        });
        b.on(ApiUrls.SUBSCRIBE_LIST_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return call.listAnswer(cards(s, me, m -> me.following.contains(m.userId)));
            }
        });

        // The moments tab's coin task (key FEED_SUBMIT): done once the user posted a moment today.
        b.on(ApiUrls.MOMENT_COIN_STATUS, call -> {
            Store.User me = call.user();
            if (!"FEED_SUBMIT".equals(call.str("key"))) {
                throw ApiError.badParam("key");
            }
            java.time.LocalDate today = java.time.LocalDate.now(Store.ZONE);
            synchronized (s) {
                boolean done = s.moments.values().stream().anyMatch(m -> m.userId.equals(me.id)
                        && java.time.Instant.ofEpochMilli(m.createTime).atZone(Store.ZONE).toLocalDate().equals(today));
                return Json.obj("key", "FEED_SUBMIT", "hadFinish", done);
            }
        });
        // The moments tab stayed on screen for three seconds: kept as the user's last stay.
        b.on(ApiUrls.MOMENT_DELAYED_REPORT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                me.extra.put("momentTabStayedAt", String.valueOf(System.currentTimeMillis()));
            }
            return Json.obj();
        });

        b.on(ApiUrls.MOMENT_DETAIL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.Moment m = moment(s, me, call.required("fid"));
                return card(s, me, m);
            }
        });

        // Like (status=enable) or unlike (status=disable).
        // Another user's like or unlike pushes the author his unread notice counts.
        b.on(ApiUrls.LIKE_MOMENT_URL, call -> {
            Store.User me = call.user();
            Map<String, Object> answer;
            Store.User author;
            synchronized (s) {
                Store.Moment m = moment(s, me, call.required("fid"));
                if ("disable".equals(call.str("status"))) {
                    m.likes.remove(me.id);
                } else {
                    m.likes.add(me.id);
                    m.likeTimes.put(me.id, System.currentTimeMillis());
                }
                author = m.userId.equals(me.id) ? null : s.userById(m.userId);
                answer = Json.obj("fid", m.id, "liked", m.likes.contains(me.id), "likeCount", m.likes.size(),
                        "user", Views.user(me), "time", System.currentTimeMillis());
            }
            Pushes.noticeCount(s, author);
            return answer;
        });

        // Comment on a post (fid, text), or reply to one of its commenters (replyUid); the answer
        // is the new comment as CommentCardItem reads it. The post's author and the user replied to
        // (other than the writer) are pushed their unread notice counts.
        b.on(ApiUrls.COMMENT_MOMENT_URL, call -> {
            Store.User me = call.user();
            String text = call.required("text");
            Map<String, Object> answer;
            Set<Store.User> noticed = new LinkedHashSet<>();
            synchronized (s) {
                Store.Moment m = moment(s, me, call.required("fid"));
                String replyUid = call.str("replyUid");
                if (!replyUid.isEmpty() && s.userById(replyUid) == null) {
                    throw ApiError.notFound("用户不存在");
                }
                Map<String, Object> c = Json.obj("id", s.nextId(), "userId", me.id, "text", text,
                        "replyUid", replyUid, "time", System.currentTimeMillis());
                m.comments.add(c);
                for (String uid : new String[] {m.userId, replyUid}) {
                    if (!uid.isEmpty() && !uid.equals(me.id)) {
                        noticed.add(s.userById(uid));
                    }
                }
                answer = comment(s, c);
            }
            for (Store.User u : noticed) {
                Pushes.noticeCount(s, u);
            }
            return answer;
        });
        // A post's comments, oldest first; the data is the array itself.
        b.on(ApiUrls.CAPTIONS_REPLIES_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.Moment m = moment(s, me, call.required("fid"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> c : m.comments) {
                    items.add(comment(s, c));
                }
                return call.page(items);
            }
        });
        // The comment's writer or the post's author may delete a comment.
        b.on(ApiUrls.DELETE_COMMENT_URL, call -> {
            Store.User me = call.user();
            String id = call.required("commentId");
            synchronized (s) {
                for (Store.Moment m : s.moments.values()) {
                    for (Map<String, Object> c : m.comments) {
                        if (id.equals(c.get("id"))) {
                            if (!me.id.equals(c.get("userId")) && !me.id.equals(m.userId)) {
                                throw ApiError.forbidden("只能删除自己的评论");
                            }
                            m.comments.remove(c);
                            return Json.obj("commentId", id, "fid", m.id);
                        }
                    }
                }
                throw ApiError.notFound("评论不存在或已删除");
            }
        });
        // Who liked a post (ActiveTimeItem: the user's own fields and activeTime).
        b.on(ApiUrls.CAPTIONS_DIAMONDS_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.Moment m = moment(s, me, call.required("fid"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (String id : m.likes) {
                    Store.User u = s.userById(id);
                    if (u != null) {
                        Map<String, Object> item = Views.user(u);
                        item.put("activeTime", u.lastActive == 0 ? "" : timeDesc(u.lastActive));
                        items.add(item);
                    }
                }
                return call.page(items);
            }
        });

        // Notices for me, newest first: comments on my posts by others and replies to me; likes of
        // my posts by others. An item is unread until a listing has shown it once.
        b.on(ApiUrls.CAPTIONS_REPLIES_LIST_MY, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> items = commentNotices(s, me);
                me.extra.put("commentNoticeReadAt", String.valueOf(System.currentTimeMillis()));
                return call.listAnswer(items);
            }
        });
        b.on(ApiUrls.CAPTIONS_DIAMONDS_LIST_MY, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Set<String> seen = likeNoticesSeen(me);
                List<Map<String, Object>> items = likeNotices(s, me, seen);
                me.extra.put("likeNoticeSeen", String.join(",", seen));
                return call.listAnswer(items);
            }
        });

        // A family member invites a user who is in no family (FriendSelectEventHandler); the invite
        // is kept on the invitee under familyInvite.<familyId> = inviter.
        b.on(ApiUrls.FAMILY_INVITE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                FamilyApi.Family f = FamilyApi.familyById(s, call.required("familyId"));
                Store.User invitee = s.userById(call.required("inviteUserId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("只有家族成员可以邀请");
                }
                if (invitee == null) {
                    throw ApiError.notFound("用户不存在");
                }
                if (FamilyApi.familyOf(s, invitee.id) != null) {
                    throw ApiError.forbidden("对方已加入家族");
                }
                invitee.extra.put("familyInvite." + f.id, me.id);
                return Json.obj("result", true);
            }
        });

        // ---- topics: made by users, attached to posts by id (topicIds)

        b.on(ApiUrls.TOPIC_CREATE, call -> {
            Store.User me = call.user();
            String name = call.required("topicName");
            if (name.codePointCount(0, name.length()) > 20) {
                throw ApiError.badParam("话题最多20个字");
            }
            synchronized (s) {
                for (Map<String, Object> t : s.topics.values()) {
                    if (name.equals(t.get("topicName"))) {
                        return topic(s, t);
                    }
                }
                Map<String, Object> t = Json.obj("id", s.nextId(), "topicName", name, "creator", me.id,
                        "createTime", System.currentTimeMillis(), "background", "");
                s.topics.put((String) t.get("id"), t);
                return topic(s, t);
            }
        });
        b.on(ApiUrls.TOPIC_SEARCH, call -> {
            call.user();
            String keyword = call.str("keyword");
            synchronized (s) {
                List<Map<String, Object>> found = new ArrayList<>();
                boolean exact = false;
                for (Map<String, Object> t : s.topics.values()) {
                    String name = (String) t.get("topicName");
                    if (name.contains(keyword)) {
                        found.add(topic(s, t));
                        exact |= name.equals(keyword);
                    }
                }
                Map<String, Object> answer = call.listAnswer(found);
                answer.put("created", exact);
                return answer;
            }
        });
        b.on(ApiUrls.TOPIC_DETAILS_URL, call -> {
            call.user();
            synchronized (s) {
                Map<String, Object> t = s.topics.get(call.required("topicId"));
                if (t == null) {
                    throw ApiError.notFound("话题不存在");
                }
                return topic(s, t);
            }
        });
        // Posts of a topic; topicType "hot" orders by likes, anything else newest first.
        b.on(ApiUrls.TOPIC_DETAIL_FEED, call -> {
            Store.User me = call.user();
            String topicId = call.required("topicId");
            synchronized (s) {
                List<Map<String, Object>> cards = cards(s, me, m -> topicIds(m).contains(topicId));
                if ("hot".equals(call.str("topicType"))) {
                    cards.sort(Comparator.comparingInt(c -> -((Integer) ((Map<?, ?>) c.get("feed")).get("likeCount"))));
                }
                return call.listAnswer(cards);
            }
        });

        b.on(ApiUrls.MOMENT_DELETE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.Moment m = moment(s, me, call.required("fid"));
                if (!m.userId.equals(me.id)) {
                    throw ApiError.forbidden("只能删除自己的动态");
                }
                s.moments.remove(m.id);
                return Json.obj("fid", m.id);
            }
        });
    }

    /** Users who follow u. */
    static List<Store.User> fans(Store s, Store.User u) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User other : s.users()) {
            if (other.following.contains(u.id)) {
                list.add(other);
            }
        }
        return list;
    }

    /** Users u follows who follow u back. */
    static List<Store.User> friends(Store s, Store.User u) {
        List<Store.User> list = new ArrayList<>();
        for (String id : u.following) {
            Store.User other = s.userById(id);
            if (other != null && other.following.contains(u.id)) {
                list.add(other);
            }
        }
        return list;
    }

    private static Map<String, Object> relationList(Store s, Call call, String kind) {
        Store.User me = call.user();
        synchronized (s) {
            List<Store.User> users;
            if (kind.equals("friend")) {
                users = friends(s, me);
            } else if (kind.equals("fans")) {
                users = fans(s, me);
            } else {
                users = new ArrayList<>();
                for (String id : me.following) {
                    Store.User u = s.userById(id);
                    if (u != null) {
                        users.add(u);
                    }
                }
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Store.User u : users) {
                items.add(Json.obj("user", Views.user(u), "age", u.age(),
                        "desc", u.extra.getOrDefault("soliloquy", "")));
            }
            me.extra.put("seen." + kind, String.join(",", ids(users))); // none of these is new any more
            return call.listAnswer(items);
        }
    }

    /** A visit of u by visitor (me or u); chatId only when me and u have a chat (chatted), else the row offers a greeting. */
    private static Map<String, Object> footprint(Store.User me, Store.User u, Store.User visitor, long when) {
        Store.User host = visitor == me ? u : me;
        return Json.obj("user", Views.user(u), "vipInfo", Views.vipInfo(u),
                "age", String.valueOf(u.age()), "verify", u.extra.getOrDefault("verify", "none"),
                "chatId", chatted(me, u) ? u.id : "", "hideVisit", visitor.extra.getOrDefault("hideVisit", "no"), "icon", "",
                "visitTimes", String.valueOf(host.visitCounts.getOrDefault(visitor.id, 1)),
                "updateTime", timeDesc(when), "updateTimeMs", String.valueOf(when));
    }

    /** Whether a viewer may see a post: its privacy, and blocks either way. */
    static boolean canSee(Store.User viewer, Store.Moment m) {
        if (m.userId.equals(viewer.id)) {
            return true;
        }
        if (viewer.blocked.contains(m.userId)) {
            return false;
        }
        return !"private".equals(m.privacy) && !"self".equals(m.privacy);
    }

    private static Store.Moment moment(Store s, Store.User viewer, String fid) {
        Store.Moment m = s.moments.get(fid);
        if (m == null || !canSee(viewer, m)) {
            throw ApiError.notFound("动态不存在或已删除");
        }
        Store.User author = s.userById(m.userId);
        if (author != null && author.blocked.contains(viewer.id)) {
            throw ApiError.notFound("动态不存在或已删除");
        }
        return m;
    }

    private static List<Map<String, Object>> cards(Store s, Store.User viewer, java.util.function.Predicate<Store.Moment> filter) {
        List<Store.Moment> list = new ArrayList<>();
        for (Store.Moment m : s.moments.values()) {
            Store.User author = s.userById(m.userId);
            if (canSee(viewer, m) && author != null && !author.blocked.contains(viewer.id) && filter.test(m)) {
                list.add(m);
            }
        }
        Collections.reverse(list); // posts of the same millisecond: the later one first
        list.sort(Comparator.comparingLong((Store.Moment m) -> m.createTime).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Moment m : list) {
            out.add(card(s, viewer, m));
        }
        return out;
    }

    /** One post as app.moment.card.UserCardItem reads it: {user, vipInfo, feed, topics, tag}. */
    static Map<String, Object> card(Store s, Store.User viewer, Store.Moment m) {
        Store.User author = s.userById(m.userId);
        Map<String, Object> user = Views.user(author);
        user.put("soliloquy", author.extra.getOrDefault("soliloquy", ""));
        user.put("lantaRen", RoomsApi.roomOf(s, author.id) != null);
        user.put("liveRoom", LiveApi.liveOf(s, author.id) != null);
        Map<String, Object> feed = Json.obj(
                "id", m.id, "text", m.text, "type", m.type,
                "videoUrl", m.videoUrl, "videoImage", m.videoImage, "w", 0, "h", 0,
                "likeCount", m.likes.size(), "commentCount", m.comments.size(),
                "liked", m.likes.contains(viewer.id), "isOwner", m.userId.equals(viewer.id),
                "createTime", m.createTime, "createTimeDes", timeDesc(m.createTime),
                "address", author.city, "images", new ArrayList<>(m.images), "privacy", m.privacy);
        List<Map<String, Object>> topics = new ArrayList<>();
        for (String id : topicIds(m)) {
            Map<String, Object> t = s.topics.get(id);
            if (t != null) {
                topics.add(Json.obj("id", id, "topicName", t.get("topicName")));
            }
        }
        return Json.obj("user", user, "vipInfo", Views.vipInfo(author), "feed", feed,
                "topics", topics, "tag", "",
                "yetSollatix", chatted(viewer, author), "showSollatix", !m.userId.equals(viewer.id));
    }

    /** A comment as CommentCardItem reads it: {user: the writer, comment: {id, text, user: the one replied to, createTimeDes}}. */
    private static Map<String, Object> comment(Store s, Map<String, Object> c) {
        Store.User writer = s.userById((String) c.get("userId"));
        Store.User replyTo = s.userById((String) c.get("replyUid"));
        return Json.obj("user", writer == null ? Json.obj() : Views.user(writer),
                "comment", Json.obj("id", c.get("id"), "text", c.get("text"),
                        "user", replyTo == null ? Json.obj() : Views.user(replyTo),
                        "createTimeDes", timeDesc((Long) c.get("time"))));
    }

    static List<String> topicIds(Store.Moment m) {
        List<String> ids = new ArrayList<>();
        for (String id : m.topic.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static Map<String, Object> topic(Store s, Map<String, Object> t) {
        int posts = 0;
        for (Store.Moment m : s.moments.values()) {
            if (topicIds(m).contains(t.get("id"))) {
                posts++;
            }
        }
        Map<String, Object> out = new java.util.LinkedHashMap<>(t);
        out.put("feedCount", posts);
        return out;
    }

    /** yyyy-MM-dd HH:mm in China time. */
    static String dateTime(long when) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(when), Store.ZONE)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** "刚刚", "5分钟前", "3小时前" or the date. */
    static String timeDesc(long when) {
        long ago = (System.currentTimeMillis() - when) / 1000;
        if (ago < 60) {
            return "刚刚";
        }
        if (ago < 3600) {
            return ago / 60 + "分钟前";
        }
        if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(when), Store.ZONE)
                .format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    /** The comment notices of a user, newest first: comments by others on his posts and replies to him, each read once listed. */
    static List<Map<String, Object>> commentNotices(Store s, Store.User me) {
        long readAt = Long.parseLong(me.extra.getOrDefault("commentNoticeReadAt", "0"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.Moment m : s.moments.values()) {
            for (Map<String, Object> c : m.comments) {
                boolean toMe = m.userId.equals(me.id) || me.id.equals(c.get("replyUid"));
                if (toMe && !me.id.equals(c.get("userId"))) {
                    long time = (Long) c.get("time");
                    items.add(Json.obj("user", Views.user(s.userById((String) c.get("userId"))),
                            "commentInfo", Json.obj("text", c.get("text"), "createTimeDes", timeDesc(time)),
                            "feed", card(s, me, m).get("feed"), "isRead", time <= readAt, "time", time));
                }
            }
        }
        items.sort((a, c) -> Long.compare((Long) c.get("time"), (Long) a.get("time")));
        return items;
    }

    /** The likes (post:liker) a user's like notices have listed. */
    static Set<String> likeNoticesSeen(Store.User me) {
        return new LinkedHashSet<>(Arrays.asList(me.extra.getOrDefault("likeNoticeSeen", "").split(",")));
    }

    /** The like notices of a user, newest post first: others' likes of his posts, unread till seen holds them (this adds them). */
    static List<Map<String, Object>> likeNotices(Store s, Store.User me, Set<String> seen) {
        List<Map<String, Object>> items = new ArrayList<>();
        List<Store.Moment> mine = new ArrayList<>(s.moments.values());
        Collections.reverse(mine);
        for (Store.Moment m : mine) {
            if (m.userId.equals(me.id)) {
                for (String id : m.likes) {
                    if (!id.equals(me.id) && s.userById(id) != null) {
                        items.add(Json.obj("user", Views.user(s.userById(id)),
                                "likeInfo", Json.obj("updateTimeDesc", timeDesc(m.likeTimes.get(id))),
                                "feed", card(s, me, m).get("feed"), "isRead", !seen.add(m.id + ":" + id)));
                    }
                }
            }
        }
        return items;
    }

    /**
     * Whether two users have a chat: one greeted the other, or messages passed between them (the IM
     * here holds those of the user signed in to it).
     */
    static boolean chatted(Store.User me, Store.User u) {
        return me.greeted.contains(u.id) || u.greeted.contains(me.id)
                || me.id.equals(com.netease.nimlib.local.LocalNim.get().getAccount())
                && !com.netease.nimlib.local.LocalNim.messagesOf(u.id, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P).isEmpty();
    }

    static List<String> ids(List<Store.User> users) {
        List<String> ids = new ArrayList<>();
        for (Store.User u : users) {
            ids.add(u.id);
        }
        return ids;
    }

    /** How many of these users were not in the list (friend, fans, subscribe) when he last opened it. */
    static int newSinceSeen(Store.User u, String list, java.util.Collection<String> ids) {
        List<String> seen = java.util.Arrays.asList(u.extra.getOrDefault("seen." + list, "").split(","));
        int n = 0;
        for (String id : ids) {
            n += seen.contains(id) ? 0 : 1;
        }
        return n;
    }

    /** Visits to him since he last opened his visitors. */
    static int newVisitors(Store.User u) {
        long seen = Long.parseLong(u.extra.getOrDefault("seen.visitors", "0"));
        int n = 0;
        for (long when : u.visitors.values()) {
            n += when > seen ? 1 : 0;
        }
        return n;
    }

    /** Tells his Mine tab to load its counts again (MY_TAB_COUNT_UPDATE). Call outside the store's lock. */
    static void tabCountUpdate(Store s, Store.User u) {
        Pushes.send(u, Json.obj("id", "my-tab-count-" + s.nextId(), "key", "MY_TAB_COUNT_UPDATE", "needReceipt", true));
    }
}
