/*
 * Turns NIM SDK messages and custom notifications into the app's AppMessage records backed by
 * MessageEntity rows, and builds one-line dumps of messages, notifications and receipts for
 * logging. Each conversion first maps the SDK session id and session type to a NimConversation
 * key. buildMessageRecord then looks up the app chat id for that key in ConversationCache and
 * passes both to convertMessage, which parses the custom attachment into a MessagePayload and
 * fills the entity. queryMessage and sendWithCallback wrap buildMessageRecord so that failures are
 * reported through ImLogReporter rather than thrown. The current user id from UserSession decides
 * the visibility, mention and direction fields.
 */
package app.im.message;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.obvovik.base.model.User;
import com.obvovik.im.client.proxy.nim.CustomAttachment;
import com.obvovik.im.datamodel.exception.IMException;

import app.ui.common.UserSession;
import app.im.log.ImCallback;
import app.im.log.ImLogReporter;
import app.im.log.VendorUidUtil;
import app.im.conversation.BaseImClient;
import app.im.chatroom.nim.NimChatService;
import app.buffer.MessagePayload;
import app.buffer.AppMessage;
import app.model.vendor.NimConversation;
import app.model.vendor.VendorConversationUnique;
import app.cache.ConversationCache;
import app.cache.SessionCache;
import app.db.entity.MessageEntity;
import app.conversation.db.MessageDaoImpl;
import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.webview.sdk.core.internal.util.DebugLog;
import app.common.ListUtilsHelper;
import kotlin.jvm.functions.Function1;

public class ImMessageConverter {

    public final NimChatService store;

    public ImMessageConverter(NimChatService store) {
        this.store = store;
    }

    /**
     * Each message is both reported to ImLogReporter and described; the descriptions are joined
     * with single spaces and trimmed, so an empty list yields an empty string.
     */
    public static String describeMessages(List<? extends IMMessage> messages) {
        StringBuilder builder = new StringBuilder();
        for (IMMessage message : messages) {
            String msgStr = describeMessage(message);
            ImLogReporter.reportReceiveMessage("message", VendorUidUtil.extractVendorUid(message.getFromAccount()), message.getUuid(), msgStr, message.getTime());
            builder.append(msgStr).append(" ");
        }
        return builder.toString().trim();
    }

    /**
     * This is the reverse of the lookup in buildMessageRecord: it maps an app chat id back to its
     * vendor conversation key through ConversationCache.uniqueById, and returns null when the chat
     * is not cached.
     */
    public NimConversation findSessionKey(String chatId) {
        VendorConversationUnique unique = ConversationCache.instance
                .uniqueById.get(chatId);
        if (unique == null) {
            return null;
        }
        return NimConversation.create(unique.vendorCid, unique.conversationType);
    }

    /**
     * Evaluated once, when the class loads. It is an empty string when no preferences are
     * available, and "dev" when the key has never been stored.
     */
    public static final String devEnv = ViewUtils.getPreferences() == null ? "" : ViewUtils.getPreferences()
            .getString("key_dev_mode_env", "dev");

    /**
     * A message from a conversation that is not yet registered in ConversationCache cannot be
     * converted. It fails with IllegalStateException, as does a message whose session key cannot
     * be built.
     */
    public AppMessage buildMessageRecord(IMMessage message)
            throws IllegalStateException, IllegalArgumentException {
        if (null == message) {
            throw new IllegalArgumentException("message is null");
        }
        NimConversation sessionKey = sessionKeyOf(message);
        if (null == sessionKey) {
            throw new IllegalStateException("to unique is null");
        }

        ConversationCache cache = ConversationCache.instance;
        String chatId = cache.idByUnique.get(sessionKey);
        if (TextUtils.isEmpty(chatId)) {
            throw new IllegalStateException("chat id is empty, unique="
                    + sessionKey);
        }
        return convertMessage(message, chatId);
    }

    /**
     * The cast is unchecked, so an argument that is not an IMMessage fails with
     * ClassCastException. Only the conversation key is derived here; no entity is built.
     */
    public VendorConversationUnique recallMessage(Object msg) {
        IMMessage message = (IMMessage) msg;
        return sessionKeyOf(message);
    }

    public AppMessage queryMessage(Object msg) {
        IMMessage message = (IMMessage) msg;
        // Any Throwable, including the argument and cache failures of buildMessageRecord, is
        // logged under the "recall_or_query" tag and becomes a null result, so callers must check
        // for null.
        try {
            return buildMessageRecord(message);
        } catch (Throwable e) {
            ImLogReporter.reportToAppMessageError("recall_or_query", message, e);
            return null;
        }
    }

    public AppMessage convertNotification(Object notificationObj, String chatId) throws Throwable {
        CustomNotification notification = (CustomNotification) notificationObj;
        NimConversation sessionKey = NimConversation.createFromType(
                notification.getSessionId(), notification.getSessionType());
        if (null == sessionKey) {
            throw new IllegalStateException("to unique is null");
        }
        JsonData data = JsonData.create(notification.getContent());
        final MessagePayload payload = MessagePayload.fromJson(data, false,
                false);
        Set<User> mentionList = payload.mentionList;
        String userId = UserSession.instance.userId;
        String senderUid = VendorUidUtil.extractVendorUid(notification
                .getFromAccount());
        String targetUid = VendorUidUtil.extractVendorUid(notification
                .getSessionId());
        // Objects.hash over these four values gives a repeatable id, so converting the same
        // notification twice yields the same id and localId. It is an int rendered as decimal text
        // and can be negative, for example "-1843".
        String id = String.valueOf(Objects.hash(sessionKey,
                notification.getFromAccount(), notification.getTime(),
                notification.getContent()));
        long time = notification.getTime();
        // Unlike convertMessage, no stored row is looked up, so every conversion starts from a
        // fresh entity; ioType and readReceipt are not set here.
        final MessageEntity entity = new MessageEntity();
        entity.id = id;
        entity.displayTime = time;
        entity.idType = 3;
        entity.chatId = chatId;
        entity.cid = notification.getSessionId();
        entity.content = payload.toString();
        entity.payloadVersion = 2;
        entity.status = 5;
        entity.senderUid = senderUid;
        entity.targetUid = targetUid;
        entity.time = time;
        entity.type = payload.type;
        entity.mentionAll = payload.mentionAll;
        entity.mentioned = payload.mentionsSelf();
        entity.localId = id;
        entity.invisible = payload.isInvisibleTo(userId);
        entity.invisibleLastContent = payload.isLastContentHiddenFrom(userId);
        // The JSON list of mentioned users is written only when there is at least one mention.
        if (!ViewUtils.isEmpty(mentionList)) {
            JsonData mentionJsonList = JsonData.newList();
            for (User user : mentionList) {
                mentionJsonList.put(user.toJson());
            }
            entity.mentionListString = mentionJsonList.toString();
        }
        AppMessage appMessage = new AppMessage(entity);
        describeNotification(notification);
        return appMessage;
    }

    /**
     * Reads only SDK getters and returns the text; nothing is stored or reported.
     */
    public static String describeMessage(IMMessage message) {
        return "IMMessage{" +
                "getUuid=" + message.getUuid() +
                ", getTime=" + message.getTime() +
                ", getFromAccount=" + message.getFromAccount() +
                ", getContent=" + message.getContent() +
                ", getStatus=" + message.getStatus() +
                ", getMsgType=" + message.getMsgType() +
                ", getSessionId=" + message.getSessionId() +
                ", getFromNick=" + message.getFromNick() +
                ", getRemoteExtension=" + message.getRemoteExtension() +
                ", getConfig=" + message.getConfig() +
                ", getPushContent=" + message.getPushContent() +
                ", getAttachment=" + message.getAttachment() +
                ", getDirect=" + message.getDirect() +
                ", getFromClientType=" + message.getFromClientType() +
                ", getLocalExtension=" + message.getLocalExtension() +
                ", getMemberPushOption=" + message.getMemberPushOption() +
                ", getNIMAntiSpamOption=" + message.getNIMAntiSpamOption() +
                ", getPushPayload=" + message.getPushPayload() +
                ", getSessionType=" + message.getSessionType() +
                ", isRemoteRead=" + message.isRemoteRead() +
                '}';
    }

    /**
     * 内容比较多，只有开了 debug log 的时候打印
     */
    public static String describeMessagesIfDebug(List<IMMessage> messages) {
        // The description is skipped entirely unless debug logging is on, which avoids building
        // large strings in normal runs.
        if (!DebugLog.isEnabled()) {
            return "";
        }
        // An empty list triggers the onEmptyList hook and yields an empty string.
        if (ViewUtils.isEmpty(messages)) {
            ListUtilsHelper.onEmptyList();
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (IMMessage message : messages) {
            builder.append(describeMessage(message)).append(" ");
        }
        return builder.toString().trim();
    }

    /**
     * 1. process content
     * 2. type -> db column
     */
    public AppMessage convertMessage(IMMessage from, String to)
            throws IllegalStateException {
        // The session key is only checked for null here. The caller has already resolved the chat
        // id passed in as `to`.
        NimConversation sessionKey = sessionKeyOf(from);
        if (null == sessionKey) {
            throw new IllegalStateException("to unique is null");
        }
        boolean chatRoom = from instanceof ChatRoomMessage;
        boolean isChatRoom = chatRoom;
        // Only chat-room messages of notification type take the notification branch below; both
        // flags are also passed into MessagePayload.fromJson.
        boolean chatRoomNotification = isChatRoom && from.getMsgType() == MsgTypeEnum.notification;
        MsgAttachment attachment = from.getAttachment();
        final MessagePayload payload;
        // Messages without a CustomAttachment are parsed from an empty JSON map, so their payload
        // has no content fields from the message itself.
        if (attachment instanceof CustomAttachment) {
            CustomAttachment customAttachment = (CustomAttachment) attachment;
            JsonData json = customAttachment.toJsonData();
            payload = MessagePayload.fromJson(json, chatRoom, chatRoomNotification);
        } else {
            payload = MessagePayload.fromJson(JsonData.newMap(), chatRoom, chatRoomNotification);
        }
        Set<User> mentionList = payload.mentionList;
        String userId = UserSession.instance.userId;
        String senderUid = VendorUidUtil.extractVendorUid(from.getFromAccount());
        String targetUid = VendorUidUtil.extractVendorUid(from.getSessionId());
        String id = from.getUuid();
        long time = from.getTime();
        // The value is 2 when the SDK reports the message as read remotely or SessionCache treats
        // the chat as fresh at this message's time, and 1 otherwise. For example, with
        // isRemoteRead false and isFresh(to, time) false, it is 1.
        int readReceipt = (from.isRemoteRead() || SessionCache.instance.isFresh(to, time)) ? 2 : 1;
        // A stored row with the same uuid is loaded, so converting the same message again updates
        // that row's entity instead of starting a second one.
        MessageEntity existMessage = ViewUtils.queryDatabase(db -> {
            return ((MessageDaoImpl) db.messageDao()).getMessageById(id);
        });
        //  如果已经有消息了，那就不要覆盖某些字段了
        final MessageEntity entity = existMessage == null ? new MessageEntity() : existMessage;
        if (existMessage == null) {
            //  消息时间 设置为接收时间
            entity.displayTime = time;
        }
        // Every field from here on is overwritten on both new and stored entities. Only
        // displayTime and a readReceipt already at 2 survive from a stored row, plus
        // mentionListString when this message has no mentions.
        entity.id = id;
        entity.idType = 3;
        entity.chatId = to;
        entity.cid = from.getSessionId();
        entity.content = payload.toString();
        entity.payloadVersion = 2;
        // Direction comes from comparing the sender's vendor uid with the current user id: 2 for
        // the user's own messages, 1 for all others.
        entity.ioType = TextUtils.equals(senderUid, userId) ? 2 : 1;
        boolean hasError = from.getStatus() != MsgStatusEnum.success;
        // Any SDK status other than success, including pending states, maps to 6.
        entity.status = hasError ? 6 : 5;
        entity.senderUid = senderUid;
        entity.targetUid = targetUid;
        entity.time = time;
        entity.type = payload.type;
        entity.mentionAll = payload.mentionAll;
        entity.mentioned = payload.mentionsSelf();
        entity.localId = id;
        // The checker is a shared static hook on BaseImClient. When it is unset, only the
        // payload's own visibility rule decides invisibility.
        Function1<MessagePayload, Boolean> nonHistoryChecker = BaseImClient.nonHistoryMessageChecker;
        entity.invisible = payload.isInvisibleTo(userId)
                || (nonHistoryChecker != null && nonHistoryChecker.invoke(payload));
        entity.invisibleLastContent = payload.isLastContentHiddenFrom(userId);
        if (entity.readReceipt != 2) { // if read don't set unread
            entity.readReceipt = readReceipt;
        }
        if (chatRoomNotification) {
            // The cast relies on chat-room notifications carrying a
            // ChatRoomNotificationAttachment. A null attachment gives empty text and leaves
            // notificationType unset.
            ChatRoomNotificationAttachment notification = (ChatRoomNotificationAttachment) from.getAttachment();
            String notificationText;
            if (notification == null) {
                notificationText = "";
            } else {
                // String.valueOf turns a null target list into "null" and a list into its toString
                // form, which is spliced directly into the text.
                String targets = String.valueOf(notification.getTargets());
                // cases are ordinals of the notification type
                switch (notification.getType().ordinal()) {
                    case 18:
                        notificationText = concat(targets, "离开了直播间");
                        break;
                    case 17:
                        notificationText = concat("欢迎", targets, "进入直播间");
                        break;
                    case 21:
                        notificationText = concat(targets, "被管理员禁言");
                        break;
                    case 22:
                        notificationText = concat(targets, "被管理员解除禁言");
                        break;
                    case 19:
                        notificationText = concat(targets, "被管理员拉入黑名单");
                        break;
                    case 20:
                        notificationText = concat(targets, "被管理员解除拉黑");
                        break;
                    case 23:
                        notificationText = concat(targets, "被任命管理员身份");
                        break;
                    case 24:
                        notificationText = concat(targets, "被解除管理员身份");
                        break;
                    case 25:
                        notificationText = concat(targets, "被设为普通成员");
                        break;
                    case 26:
                        notificationText = concat(targets, "被取消普通成员");
                        break;
                    case 27:
                        notificationText = concat("直播间被关闭");
                        break;
                    case 28:
                        notificationText = concat("直播间信息已更新");
                        break;
                    case 29:
                        notificationText = concat(targets, "被踢出直播间");
                        break;
                    case 30:
                        notificationText = concat(targets, "被临时禁言");
                        break;
                    case 31:
                        notificationText = concat(targets, "被解除临时禁言");
                        break;
                    case 32:
                        notificationText = concat(targets, "更新了自己的角色信息");
                        break;
                    case 33:
                        notificationText = concat(targets, "麦序队列中有变更");
                        break;
                    case 34:
                        notificationText = concat("全体禁言，管理员可发言");
                        break;
                    case 35:
                        notificationText = concat("解除全体禁言");
                        break;
                    case 36:
                        notificationText = concat("批量变更");
                        break;
                    default:
                        // The text depends on the enum's declaration order rather than its values.
                        // Ordinals outside the handled cases fall back to the attachment's own
                        // toString.
                        notificationText = notification.toString();
                        break;
                }
            }
            // entity.content was serialized from the payload earlier. The notification text and
            // type therefore reach callers only through appMessage.payload, not through the stored
            // content.
            payload.notificationText = notificationText;
            if (notification != null) {
                // Stores the enum's SDK value, not the ordinal used above to pick the text.
                payload.notificationType = notification.getType().getValue();
            }
        }
        if (!ViewUtils.isEmpty(mentionList)) {
            JsonData mentionJsonList = JsonData.newList();
            for (User user : mentionList) {
                mentionJsonList.put(user.toJson());
            }
            entity.mentionListString = mentionJsonList.toString();
        }

        // The chat-room flags and the payload object are attached to the AppMessage, not to the
        // entity, so they are not written to the row's columns.
        AppMessage appMessage = new AppMessage(entity);
        appMessage.chatroom = chatRoom;
        appMessage.payload = payload;
        if (chatRoomNotification) {
            appMessage.chatroomNotification = true;
        }

        describeMessage(from);
        return appMessage;
    }

    /**
     * Parts are appended in order with no separator; a null part is appended as the text "null".
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * On success the callback receives true and the converted record. Any Throwable is logged
     * under the "send" tag and passed on as an IMException, with a null record.
     */
    public void sendWithCallback(ImCallback callback, IMMessage message) {
        try {
            callback.onResult(true, buildMessageRecord(message), null);
        } catch (Throwable e) {
            ImLogReporter.reportToAppMessageError("send", message, e);
            callback.onResult(false, null, new IMException(e));
        }
    }

    /**
     * Callers treat a null result as a message that cannot be converted, and throw
     * IllegalStateException.
     */
    public NimConversation sessionKeyOf(IMMessage message) {
        return NimConversation.createFromType(message.getSessionId(),
                message.getSessionType());
    }

    public static String describeNotification(CustomNotification notification) {
        return "IMMessage{" +
                "getSessionId=" + notification.getSessionId() +
                ", getServerTime=" + notification.getTime() +
                ", getFromAccount=" + notification.getFromAccount() +
                ", getContent=" + notification.getContent() +
                ", isSendToOnlineUserOnly=" + notification.isSendToOnlineUserOnly() +
                ", getApnsText=" + notification.getApnsText() +
                ", getConfig=" + notification.getConfig() +
                ", getNIMAntiSpamOption=" + notification.getNIMAntiSpamOption() +
                ", getPushPayload=" + notification.getPushPayload() +
                ", getSessionType=" + notification.getSessionType() +
                '}';
    }

    /**
     * Only each receipt's session id and time are included; the entries are space-separated and
     * trimmed.
     */
    public static String describeReceipts(List<MessageReceipt> receipts) {
        StringBuilder builder = new StringBuilder();
        for (MessageReceipt receipt : receipts) {
            builder
                    .append("MessageReceipt{")
                    .append("getSessionId=")
                    .append(receipt.getSessionId())
                    .append(", getServerTime=")
                    .append(receipt.getTime())
                    .append('}')
                    .append(" ");
        }
        return builder.toString().trim();
    }
}
