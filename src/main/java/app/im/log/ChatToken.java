package app.im.log;

import android.text.TextUtils;

import app.cache.ConversationCache;

/**
 * Names one conversation: by its chat id, or, for a one-to-one chat not yet created on the server,
 * by the other user's uid. A uid-only token learns its chat id from {@link ConversationCache}
 * (toUid to chatId) once the conversation exists, so {@link #hasChatId()} can turn true later.
 *
 * <p>Tokens are used as request tags of chat events; two tokens are equal when they name the same
 * chat id (or, both lacking one, the same uid), so an event tagged with one token matches a
 * receiver holding another token for the same chat.
 */
public final class ChatToken {

    private final String chatId;
    private final String targetUid;

    private ChatToken(String chatId, String targetUid) {
        this.chatId = chatId;
        this.targetUid = targetUid;
    }

    public static ChatToken create(String chatId) {
        return new ChatToken(chatId, null);
    }

    public static ChatToken create(String chatId, String targetUid) {
        return new ChatToken(chatId, targetUid);
    }

    /** Token of the one-to-one chat with {@code uid}; its chat id comes from the cache when known. */
    public static ChatToken forUid(String uid) {
        return new ChatToken(null, uid);
    }

    /** The chat id, resolved through the conversation cache for a uid-only token; may be null. */
    public String getChatId() {
        if (!TextUtils.isEmpty(chatId)) {
            return chatId;
        }
        if (!TextUtils.isEmpty(targetUid)) {
            return ConversationCache.instance.chatIdByUid.get(targetUid);
        }
        return chatId;
    }

    public boolean hasChatId() {
        return !TextUtils.isEmpty(getChatId());
    }

    /** Uid of the other user in a one-to-one chat; null for tokens made from a chat id alone. */
    public String getTargetUid() {
        return targetUid;
    }

    /** Neither a chat id nor a uid: the token names no conversation. */
    public boolean isEmpty() {
        return !hasChatId() && TextUtils.isEmpty(targetUid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatToken)) {
            return false;
        }
        ChatToken other = (ChatToken) o;
        String id = getChatId();
        String otherId = other.getChatId();
        if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(otherId)) {
            return TextUtils.equals(id, otherId);
        }
        return TextUtils.equals(targetUid, other.targetUid);
    }

    @Override
    public int hashCode() {
        String id = getChatId();
        if (!TextUtils.isEmpty(id)) {
            return id.hashCode();
        }
        return targetUid == null ? 0 : targetUid.hashCode();
    }

    @Override
    public String toString() {
        return "ChatToken{chatId=" + getChatId() + ", targetUid=" + targetUid + "}";
    }
}
