package app.core.im.client;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.obvovik.im.log.IMLogClient;

import java.util.List;

import app.buffer.AppMessage;
import app.cache.ConversationCache;
import app.cache.MessageProcessor;
import app.concurrent.QueuedTaskRunner;
import app.im.chatroom.nim.EnterRoomCallback;
import app.im.chatroom.nim.KickMemberCallback;
import app.im.chatroom.nim.NimChatService;
import app.model.vendor.NimConversation;
import app.im.sendrequest.PendingMessageRequest;
import app.im.sendrequest.stage.StageRouter;
import app.request.RequestCallback2;
import in.srain.cube.request.JsonData;
import kit.android.base.core.callback.ReplaceCallback;
import logging.LogEvent;

/**
 * The app's IM facade: one vendor client ({@link #imClient}, NetEase NIM), the message processor
 * that stores and shows what arrives ({@link #loader}), the queue that runs outgoing messages
 * through the send stages, and the chat room enter/exit/kick calls.
 */
public final class ChatroomApi {

    public static final ChatroomApi instance = new ChatroomApi();

    public static ChatroomApi getInstance() {
        return instance;
    }

    /** The vendor client; NimChatService, which is also the BaseImClient the send stages use. */
    public final NimChatService imClient = NimChatService.getInstance();

    /** Stores, logs and shows messages; set at SDK init (IncomingMessageHandler). */
    public MessageProcessor loader;

    /** Last connection status reported by the vendor SDK ("logined", "net_broken", ...). */
    public volatile String onlineStatus;

    /** Every received message, chat room or not, goes through here to the loader. */
    public final MessageReceiver messageReceiver = new MessageReceiver();

    /** Outgoing messages, one at a time per pass, each routed to the stage of its status. */
    public final QueuedTaskRunner<PendingMessageRequest> sendQueue = new QueuedTaskRunner<PendingMessageRequest>("im-send") {
        @Override
        public void process(PendingMessageRequest request) {
            if (request != null) {
                StageRouter.dispatch(request);
            }
        }
    };

    private ChatroomApi() {
    }

    /** The vendor name written to IM logs; the client's token key ("nim"). */
    public String getVendorType() {
        return imClient.tokenKey;
    }

    /** A message is about to be sent: the loader saves it and marks its chat read. */
    public void onSendRequest(PendingMessageRequest request) {
        MessageProcessor processor = loader;
        if (processor != null) {
            processor.preparePendingMessage(request);
        }
    }

    public void onReceiveMessages(List<AppMessage> messages) {
        if (messages == null) return;
        for (AppMessage message : messages) {
            messageReceiver.onReceive(message);
        }
    }

    /** Custom notifications arrive converted to messages and take the same path. */
    public void onReceiveNotifications(List<AppMessage> notifications) {
        onReceiveMessages(notifications);
    }

    /**
     * Read receipts: each names the peer's vendor session and the time read up to; the listener
     * gets the app's chat id of that session and the time. Sessions without a known chat are skipped.
     */
    public void onReceiveReceipts(ReplaceCallback<Object, Object> listener, List<MessageReceipt> receipts) {
        if (listener == null || receipts == null) return;
        for (MessageReceipt receipt : receipts) {
            NimConversation unique = NimConversation.create(receipt.getSessionId(), "SINGLE");
            String chatId = unique == null ? null : ConversationCache.instance.idByUnique.get(unique);
            if (chatId != null) {
                listener.accept(chatId, receipt.getTime());
            }
        }
    }

    /** Keeps the vendor's connection status and writes it to the IM log. */
    public void onOnlineStatusChanged(String status) {
        onlineStatus = status;
        LogEvent event = new LogEvent("im-status");
        event.put("op", "onlineStatus");
        event.put("status", status);
        event.put("vendor_type", getVendorType());
        IMLogClient.getInstance().writeLog(event);
    }

    /**
     * Enters the chat room imRoomId; the callback gets the room id once entered. extra is the
     * room's server data and, when it has "nick"/"avatar", they are shown to the room.
     */
    public void enterChatroom(String imRoomId, JsonData extra, RequestCallback2<String> callback) {
        EnterChatRoomData data = new EnterChatRoomData(imRoomId);
        if (extra != null) {
            String nick = extra.optString("nick");
            String avatar = extra.optString("avatar");
            if (nick != null && !nick.isEmpty()) data.setNick(nick);
            if (avatar != null && !avatar.isEmpty()) data.setAvatar(avatar);
        }
        imClient.roomId = imRoomId;
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data)
                .setCallback(new EnterRoomCallback(imClient, callback, imRoomId));
    }

    /** Leaves the chat room; nothing is reported back. */
    public void exitRoom(String imRoomId) {
        if (imRoomId == null || imRoomId.isEmpty()) return;
        NIMClient.getService(ChatRoomService.class).exitChatRoom(imRoomId);
        if (imRoomId.equals(imClient.roomId)) {
            imClient.roomId = null;
        }
    }

    /** Removes the member with vendor account from the chat room (needs manager rights there). */
    public void kickMember(String imRoomId, String account, RequestCallback2<Object> callback) {
        NIMClient.getService(ChatRoomService.class).kickMember(imRoomId, account, null)
                .setCallback(new KickMemberCallback(imClient, callback));
    }

    /** Hands each received message to the loader, which stores, logs and shows it. */
    public final class MessageReceiver {
        public void onReceive(AppMessage message) {
            MessageProcessor processor = loader;
            if (message != null && processor != null) {
                processor.handleIncoming(message);
            }
        }
    }
}
