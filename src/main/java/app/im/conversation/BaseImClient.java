/*
 * Bridges the app's message model and the NIM SDK. It logs in with a token looked up by tokenKey,
 * turns outgoing AppMessages into SDK custom messages, and turns incoming SDK messages and custom
 * notifications into AppMessages that are stored in the per-user database before listeners get
 * them. Most instance methods cast this to NimChatService and use its helper converter, so they
 * work only on NimChatService instances. Login state is shared through the static loginGuard,
 * which ensureLogin sets to block repeated refreshes, and through loginState, the token of the
 * last successful login. Receive paths run on the IO executor, pass each message through the
 * static messageConverter, and group temp-chat messages by conversation before asking
 * ConversationManager for conversations.
 */
package app.im.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.base.AppConfig;
import com.obvovik.base.AppDatabase;
import com.obvovik.base.remoteconfig.RemoteConfigClient;
import com.obvovik.im.client.proxy.nim.CustomAttachment;
import com.obvovik.im.data.IMTokenData;
import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.event.NimLiveRoomMessageSendEvent;
import com.obvovik.im.log.IMLogClient;

import app.conversation.db.MessageDao;
import app.conversation.db.MessageDaoImpl;
import app.db.entity.MessageEntity;
import app.database.DatabaseQuery;
import app.ui.common.UserSession;
import app.im.chatroom.nim.NimChatService;
import app.im.chatroom.nim.NimLoginCallback;
import app.core.im.client.ChatroomApi;
import app.buffer.AppMessage;
import app.buffer.MessagePayload;
import app.im.token.ImTokenInfo;
import app.im.message.ImMessageConverter;
import app.model.vendor.NimConversation;
import app.model.vendor.VendorConversationUnique;
import app.cache.ConversationCache;
import app.cache.ConversationManager;
import app.im.log.ImCallback;
import app.im.log.ImLogReporter;
import app.im.log.VendorUidUtil;
import app.context.CommonHelper;
import app.permission.dialog.CollectionUtils;

import in.srain.cube.request.JsonData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.function.Mapper;
import app.function.DataCallback;
import lib.base.core.callback.ConditionSupplier;

import logging.LogEvent;
import lib.base.core.task.ChronometerHelper;
import app.threading.AppExecutors;
import app.threading.CancellableTask;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public abstract class BaseImClient<VendorMessage, ConversationUnique extends VendorConversationUnique, Notification> implements ImSessionHook {

    /**
     * Static, so one flag is shared by every client instance. ensureLogin sets it. It is cleared
     * by a successful login, by logout2, and by login2 when the client is already logged in.
     */
    public static final LoginGuard loginGuard = new LoginGuard();
    /**
     * convertMessage invokes this on every incoming message without a null check, so it has to be
     * assigned before any receive path runs.
     */
    public static Mapper<AppMessage, AppMessage> messageConverter;
    /**
     * Applied to query results in notifyConverted and notifyConvertedDirect. It is invoked without
     * a null check.
     */
    public static Mapper<AppMessage, AppMessage> reverseConverter;
    public static kotlin.jvm.functions.Function1<MessagePayload, Boolean> nonHistoryMessageChecker;

    public static Mapper<MessagePayload, Boolean> gatewayFilter;
    /**
     * Key passed to IMTokenData to look up and refresh this client's token.
     */
    public final String tokenKey;
    /**
     * Holds the token of the last successful login. It is EMPTY before any login and again after
     * logout2.
     */
    public final AtomicReference<ImTokenInfo> loginState = new AtomicReference<>(ImTokenInfo.EMPTY);
    public Disposable loginDisposable;
    /**
     * Gates listener calls in onTempMessages and onNotification. Messages are still saved while it
     * is false.
     */
    public AtomicBoolean eventEnabled = new AtomicBoolean(false);

    public BaseImClient(String key){
        tokenKey = key;
    }

    /**
     * Does nothing when no user is logged in. It reads every stored message under the temp chat
     * id, with Integer.MAX_VALUE as the limit, and rebuilds each conversation key from its
     * vendor_conversation_unique attribute. The grouping is a side effect of the mapping function,
     * so the map fills only once the query has run.
     */
    public void loadTempConversations(Long timeoutSec) throws Exception {
        if (UserSession.instance.isLoggedIn()){
            final String currentUser = UserSession.instance.userId;
            final Map<VendorConversationUnique, List<AppMessage>> conversationMessageListMap = new HashMap<>();
            DatabaseQuery query = database -> CollectionUtils.mapList(
                    ((MessageDaoImpl) database.messageDao()).getMessages("temp_chat_id", Integer.MAX_VALUE),
                    (Function<MessageEntity, AppMessage>) messageEntity -> {
                        AppMessage message = new AppMessage(messageEntity);
                        JsonData uJson = message.attributes.optJson("vendor_conversation_unique");
                        groupByConversation(conversationMessageListMap, new VendorConversationUnique(uJson), message);
                        return message;
                    });
            Object result;
            try {
                // A database failure is sent to the crash reporter and treated like an empty
                // result, so no conversations are delivered.
                result = query.query(AppDatabase.getDatabase(currentUser));
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                result = null;
            }
            // The grouped conversations are forwarded to ChatroomApi only when the query returned
            // at least one message.
            if (!CollectionUtils.isEmpty((List) result)){
                ChatroomApi.instance.onReceiveMessages(ConversationManager.instance
                    .fetchConversations(conversationMessageListMap));
            }
        }
    }

    /**
     * Maps the message's chat id to the SDK session key through the NimChatService helper. The
     * cast throws ClassCastException if this is not a NimChatService.
     */
    public VendorConversationUnique resolveConversation(AppMessage message){
        return ((NimChatService) this).helper.findSessionKey(message.chatToken.getChatId());
    }

    /**
     * Synchronized on the same instance as login2 and ensureLogin, so a logout cannot interleave
     * with their checks. Clearing the guard lets the next ensureLogin refresh again.
     */
    public synchronized void logout2() {
        NIMClient.getService(AuthService.class).logout();
        loginGuard.reset();
        loginState.set(ImTokenInfo.EMPTY);
    }

    /**
     * The connecting and logining states also count as logged in, so login2 and ensureLogin do not
     * start a second login while one is under way.
     */
    public boolean isLoggedIn(){
        String s = ((NimChatService) this).statusToString(NIMClient.getStatus());
        return TextUtils.equals(s, "logined") || TextUtils.equals(s, "connecting") || TextUtils.equals(s, "logining");
    }

    /**
     * Throws on a null message, a missing chat id, or a chat id with no known session, instead of
     * returning a half-built message.
     */
    public Object buildNimMessage(AppMessage appMessage) {
        ImMessageConverter converter = ((NimChatService) this).helper;
        if (appMessage == null) {
            throw new IllegalArgumentException("appMessage is null");
        }
        String chatId = appMessage.chatToken.getChatId();
        if (TextUtils.isEmpty(chatId)) {
            throw new IllegalStateException("cannot found chat id in AppMessage");
        }
        NimConversation unique = converter.findSessionKey(chatId);
        if (unique == null) {
            throw new IllegalStateException("cannot found unique by chat id:" + chatId);
        }
        CustomAttachment attachment = CustomAttachment.fromJsonData(appMessage.payload.toJson());
        IMMessage message;
        // Chat rooms and live rooms use the chat-room builder, which takes no text. Every other
        // type uses the regular builder with the session type and the payload text. Both builders
        // carry the payload JSON as a custom attachment.
        if (!"CHATROOM".equals(unique.conversationType) && !"LIVEROOM".equals(unique.conversationType)) {
            message = MessageBuilder.createCustomMessage(unique.vendorCid, unique.sessionType, appMessage.payload.text, attachment);
        } else {
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(unique.vendorCid, attachment);
        }
        // 发送方为空时, 用当前登录的账号补上
        String fromAccount = message.getFromAccount();
        // The sender uid comes from the helper store's login state, not from this instance's
        // loginState field.
        String vendorUid = converter.store.loginState.get().vendorUid;
        if (TextUtils.isEmpty(fromAccount) && !TextUtils.isEmpty(vendorUid)) {
            message.setFromAccount(vendorUid);
        }
        // Client anti-spam is set only when both conditions hold: the remote feature flag is on
        // (it defaults to false), and the payload's anti_spam_operator attribute equals
        // server_forbidden.
        if (RemoteConfigClient.getInstance().getConfig().getJson().optBoolean("features.im.forbid_when_hit_server_forbidden", false)
                && TextUtils.equals(appMessage.payload.getAttrs().optString("anti_spam_operator"), "server_forbidden")) {
            message.setClientAntiSpam(true);
        }
        // Debug builds tag the message with the converter's dev environment. Release builds use
        // the app's environment key.
        if (AppConfig.DEBUG) {
            message.setEnv(ImMessageConverter.devEnv);
        } else {
            message.setEnv(AppConfig.envKey());
        }
        return message;
    }

    /**
     * Marks the entity with vendor type 1 on top of the regular record conversion.
     */
    public static MessageEntity toDbEntity(AppMessage appMessage) throws Exception {
        MessageEntity messageEntity = appMessage.toMessageRecord();
        messageEntity.vendorType = 1;
        return messageEntity;
    }


    /**
     * Builds the callback for one login attempt with this token. On success it stores the token as
     * the login state and clears the guard. On failure it leaves the guard set, posts refreshToken
     * to the main handler after 3000 ms, and logs an im-error event with the SDK code and stack
     * trace. Because refreshToken calls login2, each failure schedules another attempt 3 s later.
     */
    ImCallback<Void> loginCallback(ImTokenInfo token) {
        return (success, value, exception1) -> {
            if (success) {
                String vendorUid = token.vendorUid;
                loginState.set(token);
                loginGuard.reset();
            } else {
                String vendorUid = token.vendorUid;
                Runnable retry = this::refreshToken;
                CancellableTask.mainHandler.postDelayed(retry, 3000L);
                String desc = String.format("error=%s, detail=%s", exception1.getMessage(), Log.getStackTraceString(exception1));
                int code = exception1.code;
                LogEvent event = new LogEvent("im-error");
                event.put("op", "login");
                event.put("type", "manual_login");
                event.put("code", Integer.valueOf(code));
                event.put("desc", desc);
                event.put("vendor_type", ChatroomApi.instance.getVendorType());
                IMLogClient.getInstance().log(event);
            }
        };
    }

    /**
     * 登录时不检查 {@link LoginGuard}, 已登录时只重置它
     */
    public final synchronized void login2() {

        // When the client is already connected or connecting, login2 only clears the guard, so
        // later ensureLogin calls can act again.
        if (isLoggedIn()) {
            loginGuard.reset();
            return;
        }

        ImTokenInfo token = IMTokenData.getTokenInfo(tokenKey);
        // With no cached token, login2 fetches a new one and re-enters itself from the refresh
        // callback.
        if (token.isEmpty()) {
            IMTokenData.refreshToken(tokenKey, this::login2);
            return;
        }
        ImCallback<Void> callback = loginCallback(token);
        NimChatService service = (NimChatService) this;
        // The SDK reports its result to NimLoginCallback, which is given the callback built above.
        NimLoginCallback loginCallback = new NimLoginCallback(service, token, callback);
        // Logs in with the token's vendor uid, the token itself, and the service's app key.
        LoginInfo info = new LoginInfo(token.vendorUid, token.token, NimChatService.appKey);
        NIMClient.getService(AuthService.class).login(info).setCallback(loginCallback);
    }

    /**
     * A null message sends nothing. Any other message must be an IMMessage, and the read receipt
     * goes to its session.
     */
    public void sendReceipt(boolean success, Object message, IMException exception){
        if (message != null){
            IMMessage im = (IMMessage)message;
            im.getSessionId();
            im.getServerId();
            NIMClient.getService(MsgService.class).sendMessageReceipt(im.getSessionId(), im);
        }
    }


    /**
     * Fetches a new token and logs in again without checking the guard. The failed-login callback
     * posts this as its delayed retry.
     */
    public final void refreshToken() {
        IMTokenData.refreshToken(tokenKey, this::login2);
    }

    /**
     * Returns the non-null result of call. If call throws or returns null, the error is wrapped in
     * an IMException and passed to failedCallback with defaultData, and null is returned, so
     * callers must handle null.
     */
    public final <T, R> T runSafely(ImCallback<R> failedCallback, ConditionSupplier<T> call, R defaultData) {
        try {
            return Objects.requireNonNull(call.get());
        } catch (Throwable e) {
            IMException exception = new IMException(e);
            failedCallback.onResult(false, defaultData, exception);
            Log.getStackTraceString(e);
            return null;
        }
    }

    /**
     * Copies the original message's displayTime onto the converted one before reporting it and
     * posting a send event. A null converted message is reported as a failure, whatever success
     * says.
     */
    public static void onSentCallback(AppMessage appMessage, ImCallback callback, boolean success, AppMessage convertedMessage, IMException exception) {
        if (convertedMessage != null) {
            convertedMessage.displayTime = appMessage.displayTime;
            callback.onResult(success, convertedMessage, exception);
            new NimLiveRoomMessageSendEvent(convertedMessage).post();
        } else {
            callback.onResult(false, null, exception);
        }
    }

    /**
     * A failure or a null message goes to exceptionCallback. Otherwise the helper sends the SDK
     * message with callback. Both paths are handed to the IO executor.
     */
    public void dispatchResult(
            ImCallback callback,
            ImCallback exceptionCallback,
            boolean success, Object message, IMException exception) {
        if (!success || message == null) {
            AppExecutors.executeIo(() ->
                    exceptionCallback.onResult(false, null, exception));
        } else {
            ImMessageConverter converter = ((NimChatService) this).helper;
            IMMessage imMessage = (IMMessage) message;
            AppExecutors.executeIo(() -> converter.sendWithCallback(callback, imMessage));
        }
    }

    /**
     * Handles a batch of received SDK messages on the IO executor. It first fetches chats for
     * every message's conversation, then converts each message, saves the non-null results, and
     * passes the converted list to the listener.
     */
    public void onReceiveMessages(DataCallback listener, List sdkMessages) {
        AppExecutors.executeIo(() -> {
            // The chats of messages from new conversations are fetched first, as onSingleMessage does.
            ConversationManager.instance.fetchMissingChats(CollectionUtils.mapList(sdkMessages,
                    (Function<Object, VendorConversationUnique>) ((NimChatService) this).helper::recallMessage));
            List messages = CollectionUtils.convertList(sdkMessages, imMessage -> {
                try {
                    VendorConversationUnique unique = ((NimChatService) this).helper.recallMessage(imMessage);
                    // Resolves the conversation key to its cached chat id, which relies on the
                    // chats fetched in the step above.
                    String chatId = ConversationCache.instance.getIdByUnique(unique);
                    ImMessageConverter converter = ((NimChatService) this).helper;
                    AppMessage converted = converter.convertMessage((IMMessage) imMessage, chatId);
                    // Logs whether the message passed conversion as a chat-room notification or as
                    // a regular message.
                    if (converted.chatroomNotification) {
                        ImLogReporter.logFilteredMessage(converted, "notification");
                    } else {
                        ImLogReporter.logFilteredMessage(converted, "message");
                    }
                    // Null here means a localOnly message or one the static converter dropped, and
                    // such a message is left out.
                    AppMessage message = convertMessage(converted);
                    if (message == null) return null;
                    return message;
                } catch (Throwable e) {
                    // A conversion failure drops only this message. IMMessages are reported
                    // together with the error.
                    if (imMessage instanceof IMMessage) {
                        ImLogReporter.reportToAppMessageError("convertReceiveMessage", (IMMessage) imMessage, e);
                    }
                    e.printStackTrace();
                }
                return null;
            });
            // Stored as onTempMessages stores its messages: the chat's history and last message are read from there.
            saveMessages(UserSession.instance.userId, CollectionUtils.filter((List<AppMessage>) messages, Objects::nonNull));
            listener.onEvent(messages);
        });
    }

    /**
     * Converts temp messages under the temp chat id instead of a real chat, groups them by their
     * SDK conversation key, and saves them. Listeners get the conversations built from those
     * groups, and only while eventEnabled is true.
     */
    public void onTempMessages(DataCallback listener, List sdkMessages) {
        AppExecutors.executeIo(() -> {
            Map<VendorConversationUnique, List<AppMessage>> map = new HashMap<>();
            List messages = CollectionUtils.convertList(sdkMessages, imMessage -> {
                try {
                    ImMessageConverter converter = ((NimChatService) this).helper;
                    AppMessage converted = converter.convertMessage((IMMessage) imMessage, "temp_chat_id");
                    ImLogReporter.logFilteredMessage(converted, "message");
                    AppMessage message = convertMessage(converted);
                    if (message == null) return null;
                    groupByConversation(map, ((NimChatService) this).helper.recallMessage(imMessage), message);
                    return message;
                } catch (Throwable e) {
                    if (imMessage instanceof IMMessage) {
                        ImLogReporter.reportToAppMessageError("convertReceiveMessage", (IMMessage) imMessage, e);
                    }
                    e.printStackTrace();
                }
                return null;
            });
            saveMessages(UserSession.instance.userId, CollectionUtils.filter((List<AppMessage>) messages, Objects::nonNull));
            if (eventEnabled.get()) {
                listener.onEvent(ConversationManager.instance.fetchConversations(map));
            }
        });
    }

    /**
     * Writes the key into the message's vendor_conversation_unique attribute, the field
     * loadTempConversations reads back. It then appends the message to the list for that
     * conversation, creating the list on first use. Messages with equal keys share one list. A
     * null key leaves both the message and the map unchanged.
     */
    public final void groupByConversation(Map<VendorConversationUnique, List<AppMessage>> map, VendorConversationUnique u, AppMessage message) {
        if (u == null) return;
        JsonData attributes = message.attributes;
        JsonData data = JsonData.newMap();
        data.put("vendorCid", u.vendorCid);
        data.put("vendorType", u.vendorType);
        data.put("conversationType", u.conversationType);
        attributes.put("vendor_conversation_unique", data);
        List<AppMessage> messages = Optional.ofNullable(
            map.get(u)
        ).orElseGet(() -> {
            CopyOnWriteArrayList<AppMessage> list = new CopyOnWriteArrayList<>();
            map.put(u, list);
            return list;
        });
        messages.add(message);
    }

    /**
     * Fetches a missing chat for the message's conversation before querying the message into an
     * AppMessage. A null result reaches no listener.
     */
    public void onSingleMessage(DataCallback listener, Object message) {
        AppExecutors.executeIo(() -> {
            NimChatService service = (NimChatService) this;
            VendorConversationUnique uniquekey = service.helper.recallMessage(message);
            ConversationManager manager = ConversationManager.instance;
            CollectionUtils.checkNotMainThread();
            manager.fetchMissingChats(Collections.singleton(uniquekey));
            AppMessage imMessage = service.helper.queryMessage(message);
            if (imMessage == null) return;
            listener.onEvent(imMessage);
        });
    }

    /**
     * Converts the messages to records and inserts them all into the database of user from. A
     * failure or a null result counts as no inserted ids, and the messages are logged against
     * those ids either way.
     */
    public final void saveMessages(String from, List<AppMessage> messages) {
        List messageEntities = CollectionUtils.mapList(messages, (Function<AppMessage, MessageEntity>) AppMessage::toMessageRecord);
        List<Long> ids;
        DatabaseQuery query = database ->
            ((MessageDaoImpl) database.messageDao()).insertAll(messageEntities);
        try {
            Object result = query.query(AppDatabase.getDatabase(from));
            if (result == null) result = Collections.emptyList();
            ids = (List<Long>) result;
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            ids = Collections.emptyList();
        }
        ImLogReporter.logUpsertMessages(messages, ids);
    }

    /**
     * Converts a custom notification into an AppMessage under the temp chat id, groups it by the
     * notification's session, and inserts it. While eventEnabled is true, the resulting
     * conversations go to the listener. A failure anywhere but the insert is logged as an im-error
     * event with sender, receiver, time and content.
     */
    public void onNotification(DataCallback listener, Object vendorNotification) {
        AppExecutors.executeIo(() -> {
            Map<VendorConversationUnique, List<AppMessage>> messageMap = new HashMap<>();
            try {
                AppMessage converted = ((NimChatService) this).helper.convertNotification(vendorNotification, "temp_chat_id");
                ImLogReporter.logFilteredMessage(converted, "notification");
                AppMessage message = convertMessage(converted);
                if (message == null) return;

                Object insertResult = null;
                CustomNotification notification = (CustomNotification) vendorNotification;
                groupByConversation(messageMap, NimConversation.createFromType(notification.getSessionId(), notification.getSessionType()), message);
                String from = UserSession.instance.userId;
                DatabaseQuery query = database -> {
                    MessageDao dao = database.messageDao();
                    MessageEntity entity = message.toMessageRecord();
                    return ((MessageDaoImpl) dao).insert(entity);
                };
                // An insert failure is only reported. insertResult stays null, is logged as a null
                // id, and processing continues.
                try {
                    insertResult = query.query(AppDatabase.getDatabase(from));
                } catch (Throwable e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
                Long aLong = (Long) insertResult;
                ImLogReporter.logUpsertMessages(Collections.singletonList(message), Collections.singletonList(aLong));
                if (eventEnabled.get()) {
                    listener.onEvent(ConversationManager.instance.fetchConversations(messageMap));
                }
            } catch (Throwable e) {
                if (vendorNotification instanceof CustomNotification) {
                    CustomNotification notification = (CustomNotification) vendorNotification;
                    LogEvent event = new LogEvent("im-error");
                    event.put("op", "notification_to_app_message");
                    event.put("from", "convert_custom_notification");
                    event.put("vendor_type", ChatroomApi.instance.getVendorType());
                    String errorMessage = e.getMessage();
                    event.put("error", errorMessage == null ? "" : errorMessage);
                    event.put("detail", Log.getStackTraceString(e));
                    if (notification != null) {
                        event.put("notification_time", Long.valueOf(notification.getTime()));
                        event.put("sUid", VendorUidUtil.extractVendorUid(notification.getFromAccount()));
                        event.put("rUid", VendorUidUtil.extractVendorUid(notification.getSessionId()));
                        event.put("notification_content", notification.getContent());
                    }
                    IMLogClient.getInstance().log(event);
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Drops local-only messages before handing the rest to the static messageConverter, which may
     * itself return null.
     */
    public final AppMessage convertMessage(AppMessage message) {
        if (message.localOnly) return null;

        return messageConverter.invoke(message);
    }

    /**
     * Queries each SDK message into an AppMessage, drops nulls and local-only messages, applies
     * reverseConverter, and reports the result to callback on the calling thread.
     */
    public void notifyConvertedDirect(ImCallback callback,
                               boolean success, List messages, IMException exception) {
        List to = CollectionUtils.convertList(messages, msg -> {
            AppMessage imMessage = ((NimChatService) this).helper.queryMessage(msg);
            if (imMessage == null) return null;
            if (imMessage.localOnly) {
                return null;
            }
            return reverseConverter.invoke(imMessage);
        });
        callback.onResult(success, to, exception);
    }

    /**
     * Saves the messages under timing, then publishes success, the list (an empty list for null)
     * and the exception before counting down. A thread waiting on the latch therefore reads these
     * values only after the save.
     */
    public void saveAndComplete(AtomicBoolean completed, AtomicReference references,
                         AtomicReference exceReference, CountDownLatch latch,
                         boolean success, List messages, IMException exce) {
        ChronometerHelper.runTimed(() -> {
            saveMessages(UserSession.instance.userId, messages);
        }, () -> {
            completed.set(success);
            references.set(messages == null ? Collections.emptyList() : messages);
            exceReference.set(exce);
            // 消息保存完成后，停止同步等待
            latch.countDown();
        });
    }

    /**
     * Inserts the given records directly, with none of the error handling or logging that
     * saveMessages has.
     */
    public static void saveToDatabase(List messages, AppDatabase database) {
        ((MessageDaoImpl) database.messageDao()).insertAll(messages);
    }

    /**
     * Performs the same conversion as notifyConvertedDirect, but inside ChronometerHelper.measure,
     * which passes the converted list to callback.
     */
    public void notifyConverted(ImCallback callback,
                         boolean success, List messages, IMException exception) {
        ChronometerHelper.measure(() -> CollectionUtils.convertList(messages, msg -> {
            AppMessage imMessage = ((NimChatService) this).helper.queryMessage(msg);
            if (imMessage == null) return null;
            if (imMessage.localOnly) {
                return null;
            }
            return reverseConverter.invoke(imMessage);
        }), papers -> callback.onResult(success, papers, exception));
    }

    /**
     * 未登录时刷新token并重新登录, {@link LoginGuard} 防止重复触发
     */
    public synchronized void ensureLogin() {
        if (isLoggedIn()) {
            return;
        }

        // Only the first caller since the last reset starts a refresh. Later callers return until
        // a login succeeds or logout2 or login2 clears the flag.
        if (!loginGuard.flag.compareAndSet(false, true)) {
            return;
        }

        // refresh token and login anew
        IMTokenData.refreshToken(tokenKey, this::login2);
    }

    /**
     * 标记自动登录是否正在进行
     */
    public static class LoginGuard {
        /**
         * True from ensureLogin's refresh until a reset.
         */
        public final AtomicBoolean flag;

        public LoginGuard() {
            flag = new AtomicBoolean(false);
        }

        public void reset() {
            flag.set(false);
        }
    }
}
