/*
 * Handles message-level work for the chat layer: loading, paging, inserting and deleting message
 * rows through the Room-generated MessageDaoImpl; preparing and resending outgoing messages;
 * rewriting a message as a recall notice; and routing incoming messages to their conversation
 * after writing an IM log event. Database work either goes through ViewUtils.runInDatabase or runs
 * directly on a caller-supplied AppDatabase on the calling thread. Async work is handed to
 * AppExecutors' IO or main-thread runners. Conversation state lives in the ConversationManager and
 * ConversationCache singletons, which handleIncoming and deleteMessage consult after the message
 * table changes. The three static query methods share one cursor-to-MessageEntity mapping and
 * differ only in the direction of the comparison and the row limit.
 */
package app.cache;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvovik.base.AppDatabase;
import com.obvovik.base.model.User;
import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.log.IMLogClient;
import com.bellenor.coudui.R;

import app.util.ViewUtils;
import app.core.ActivityTracker;
import app.ui.common.DocStrings;
import app.ui.common.UserCache;
import app.ui.common.UserData;
import app.conversation.db.MessageDaoImpl;
import app.db.entity.ConversationEntity;
import app.db.entity.MessageEntity;
import app.serverpush.manager.ServerPushManager;
import app.chat.messages.MessageListData;
import app.im.log.ChatToken;
import app.core.im.client.ChatroomApi;
import app.im.conversation.BaseImClient;
import app.im.chatroom.nim.NimChatService;
import app.buffer.AppMessage;
import app.buffer.MessagePayload;
import app.im.sendrequest.PendingMessageRequest;
import app.context.CommonHelper;
import app.threading.AppExecutors;
import kit.android.base.core.callback.ReplaceCallback;
import logging.LogEvent;
import androidx.room.util.CursorUtil;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import androidx.room.RoomSQLiteQuery;

/**
 * Declared abstract, so it is used only through subclasses, yet every method in the class body is
 * concrete.
 */
public abstract class MessageProcessor {

    public ReplaceCallback<AppMessage, AppMessage> converter;

    /**
     * Looks up one row by id through the database runner and wraps it in an AppMessage. Returns
     * null instead of throwing when no row matches, so callers must null-check the result.
     */
    public static AppMessage loadMessage(String messageId) {
        MessageEntity messageRecord = (MessageEntity) ViewUtils.runInDatabase(new QueryByMessageId(messageId));
        return messageRecord == null ? null : new AppMessage(messageRecord);
    }

    /**
     * Builds one "im-stream" receive event describing the message and its conversation, then hands
     * it to the IM log client. message.chatToken and message.payload are dereferenced without
     * checks, so both must be set.
     */
    public void logReceive(AppMessage message, String conversationType, String conversationName) {
        LogEvent event = new LogEvent("im-stream");
        event.put("op", "receive");
        // send_offset is the local clock minus the message time. For example, now
        // 1,700,000,005,000 and time 1,700,000,000,000 give 5000 ms. It goes negative when the
        // sender's clock is ahead of this device.
        event.put("send_offset", Long.valueOf(System.currentTimeMillis() - message.time));
        ChatroomApi imClient = ChatroomApi.instance;
        event.put("vendor_type", imClient.getVendorType());
        ChatToken chatToken = message.chatToken;
        event.put("chat_id", chatToken.getChatId());
        event.put("message_id", message.id);
        MessagePayload messagePayload = message.payload;
        event.put("unique_key", messagePayload.getAttrs().optString("unique_key"));
        event.put("message_time", Long.valueOf(message.time));
        // Fixed pattern and fixed locale, so the formatted date does not vary with the device's
        // locale settings.
        event.put("message_date", new DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE));
        MessagePayload payload = message.payload;
        event.put("text", payload.text);
        event.put("payload", message.payload);
        event.put("sUid", message.senderUid);
        UserData userData = UserData.instance;
        event.put("rUid", userData.getUserId());
        event.put("invisible", Boolean.valueOf(message.localOnly));
        // handleIncoming's error event writes this same field set except the two conversation
        // fields that follow.
        event.put("log_version", Integer.valueOf(3));
        event.put("conversation_type", conversationType);
        event.put("conversation_name", conversationName);
        IMLogClient.getInstance().writeLog(event);
    }

    /**
     * Only clears the newTip flag; clearNewTip does the persistence.
     */
    public void handleReceived(AppMessage message) {
        clearNewTip(message);
    }

    /**
     * Runs entirely on the IO executor. It resolves the sender's display name, rewrites the
     * caller's payload object in place, persists the row, then pushes a rebuilt message to the
     * shared message list.
     */
    public void recallMessageAsync(final AppMessage message) {
        AppExecutors.executeIo(new Runnable() {
            @Override
            public void run() {
                // The cache is asked to fetch the sender before the same thread reads the user
                // back.
                UserCache.INSTANCE.requestUser(message.senderUid);
                User user = UserCache.INSTANCE.getUser(message.senderUid);
                String nickName;
                // The current user gets a fixed self label. Any other sender gets their remark, or
                // their uid when the remark is empty or null.
                if (UserData.instance.isCurrentUser(message.senderUid)) {
                    nickName = "你";
                } else {
                    nickName = !TextUtils.isEmpty(user.getRemark()) ? user.getRemark() : message.senderUid;
                }
                // The notice text is the chosen name followed by the localized recall string
                // resource.
                String recallNotice = CommonHelper.INSTANCE.newBuilderFromString(nickName).append(ViewUtils.getString(R.string.chat_message_recall)).toString();
                MessagePayload payload = message.payload;
                String originText = payload.text;
                // The payload becomes type 1 with url, file path, duration and mentions emptied.
                // The recalled row therefore carries none of the original media or mention data.
                payload.type = 1;
                payload.text = recallNotice;
                payload.url = "";
                payload.duration = 0;
                payload.filePath = "";
                payload.mentionAll = false;
                payload.mentionList = Collections.emptySet();
                // originText was read before text was overwritten, and this attribute is the only
                // place the original wording is kept.
                payload.putAttr("originText", originText);
                MessageEntity messageRecord = message.toMessageRecord();
                // A failed update is printed and reported to the crash reporter but not rethrown.
                // The message list below is updated even when the row was not written.
                try {
                    AppDatabase database = AppDatabase.getInstance();
                    ((MessageDaoImpl) database.messageDao()).update(messageRecord);
                } catch (Throwable th) {
                    th.printStackTrace();
                    CrashReport.postCatchedException(th);
                }
                // The list receives a new AppMessage built from the record, not the mutated caller
                // object.
                MessageListData.instance.updateMessage(new AppMessage(messageRecord));
            }
        });
    }

    /**
     * Reloads the row by id so the resend uses the stored state rather than the caller's copy.
     * When no row exists, nothing is sent and nothing is reported.
     */
    public void resendMessage(AppMessage message) {
        MessageEntity messageRecord = (MessageEntity) ViewUtils.runInDatabase(new QueryByIdTask(message.id));
        if (messageRecord == null) {
            String messageId = message.id;
        } else {
            AppMessage reloaded = new AppMessage(messageRecord);
            PendingMessageRequest request = new PendingMessageRequest(reloaded);
            // Status is reset to 0 and the resend flag set before send(), so the request carries
            // both when it goes out.
            request.pendingMessage.status = 0;
            request.resend = true;
            request.send();
        }
    }

    /**
     * Sets newTip to false in the payload attributes, then saves the message with SaveSessionTask
     * in the current user's database, keyed by UserData's user id.
     */
    public void clearNewTip(AppMessage message) {
        message.payload.putAttr("newTip", Boolean.valueOf(false));
        ViewUtils.runInUserDatabase(UserData.instance.getUserId(), new SaveSessionTask(message));
    }

    /**
     * Routes an incoming message. Chatroom messages are logged and opened directly. Other messages
     * need a known conversation; without one an "im-error" event is written and nothing is opened.
     */
    public void handleIncoming(AppMessage message) {
        String uniqueById = message.chatToken.getChatId();
        // Chatroom messages skip the conversation lookup and open the conversation directly. A
        // missing chatroom cache entry would throw on ".vendorCid".
        if (message.chatroom) {
            logReceive(message, "CHATROOM", ConversationCache.instance.getUniqueById(message.chatToken.getChatId()).vendorCid);
            ConversationManager.instance.openConversation(uniqueById);
            return;
        }
        // Unlike the chatroom path, this path can stop here: a null conversation means no receive
        // log and no open.
        ConversationEntity conversation = ConversationManager.instance.getConversation(uniqueById);
        if (conversation == null) {
            // Same fields as logReceive, but on the "im-error" stream and without
            // conversation_type and conversation_name, since no conversation is known.
            LogEvent event = new LogEvent("im-error");
            event.put("op", "receive");
            event.put("send_offset", Long.valueOf(System.currentTimeMillis() - message.time));
            ChatroomApi imClient = ChatroomApi.instance;
            event.put("vendor_type", imClient.getVendorType());
            ChatToken chatToken = message.chatToken;
            event.put("chat_id", chatToken.getChatId());
            event.put("message_id", message.id);
            MessagePayload messagePayload = message.payload;
            event.put("unique_key", messagePayload.getAttrs().optString("unique_key"));
            event.put("message_time", Long.valueOf(message.time));
            event.put("message_date", new DateTime(message.time).toString("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE));
            MessagePayload payload = message.payload;
            event.put("text", payload.text);
            event.put("payload", message.payload);
            event.put("sUid", message.senderUid);
            UserData userData = UserData.instance;
            event.put("rUid", userData.getUserId());
            event.put("invisible", Boolean.valueOf(message.localOnly));
            event.put("log_version", Integer.valueOf(3));
            IMLogClient.getInstance().writeLog(event);
            return;
        }
        // The receive is logged before openConversation runs, using the stored conversation's type
        // and name.
        logReceive(message, conversation.type, conversation.name);
        ConversationManager.instance.openConversation(uniqueById);
    }

    /**
     * Returns every visible message in the chat at or after the anchor (displayTime, id), newest
     * first, with no row limit. For anchor (1000, "m5"), rows at (1000, "m5") and (1000, "m7") are
     * included, (1000, "m3") is not, and anything at 1001 or later is. It runs synchronously on
     * the calling thread.
     */
    public static List<MessageEntity> queryNewerMessages(String chatId, long displayTime, String messageId, AppDatabase database) {
        MessageDaoImpl messageDaoImpl = (MessageDaoImpl) database.messageDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatId = ? AND invisible = 0 AND (displayTime > ? OR (displayTime = ? AND id >= ?)) ORDER BY displayTime DESC, id DESC", 4);
        // A null chatId or messageId binds SQL NULL, and comparisons with NULL are never true. A
        // null chatId therefore returns an empty list, and a null messageId keeps only rows with a
        // strictly greater displayTime.
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        query.bindLong(2, displayTime);
        query.bindLong(3, displayTime);
        if (messageId == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, messageId);
        }
        // Throws if called from within a suspending Room transaction instead of running a blocking
        // query there.
        messageDaoImpl.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed. The cursor and the acquired query are both released in
        // finally, so a mapping exception leaks neither.
        Cursor cursor = androidx.room.util.DBUtil.query(messageDaoImpl.database, query, false, null);
        try {
            // Indexes are resolved once by name before the loop. getColumnIndexOrThrow throws if
            // the result lacks any listed column.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListStringColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // An empty result yields an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.id = cursor.getString(idColumn);
                messageEntity.localId = cursor.getString(localIdColumn);
                messageEntity.cid = cursor.getString(cidColumn);
                messageEntity.senderUid = cursor.getString(senderUidColumn);
                messageEntity.targetUid = cursor.getString(targetUidColumn);
                messageEntity.type = cursor.getInt(typeColumn);
                messageEntity.time = cursor.getLong(timeColumn);
                messageEntity.content = cursor.getString(contentColumn);
                // Defaults to true and is cleared only when the column reads 0, which matches the
                // != 0 tests used for the other boolean columns.
                boolean invisibleLastContent = true;
                messageEntity.mentionAll = cursor.getInt(mentionAllColumn) != 0;
                messageEntity.mentioned = cursor.getInt(mentionedColumn) != 0;
                messageEntity.mentionListString = cursor.getString(mentionListStringColumn);
                messageEntity.ioType = cursor.getInt(ioTypeColumn);
                messageEntity.status = cursor.getInt(statusColumn);
                messageEntity.idType = cursor.getInt(idTypeColumn);
                messageEntity.chatId = cursor.getString(chatIdColumn);
                messageEntity.syncPoint = cursor.getInt(syncPointColumn);
                messageEntity.payloadVersion = cursor.getInt(payloadVersionColumn);
                messageEntity.displayTime = cursor.getLong(displayTimeColumn);
                // Always false in this result, because the WHERE clause keeps only invisible = 0.
                messageEntity.invisible = cursor.getInt(invisibleColumn) != 0;
                if (cursor.getInt(invisibleLastContentColumn) == 0) {
                    invisibleLastContent = false;
                }
                messageEntity.invisibleLastContent = invisibleLastContent;
                messageEntity.readReceipt = cursor.getInt(readReceiptColumn);
                messageEntity.text = cursor.getString(textColumn);
                messageEntity.attributes = cursor.getString(attributesColumn);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Persists an outgoing message before it is sent. It logs a start event, saves the record with
     * SaveRecordTask through the database runner, logs an upsert event, then marks the chat read.
     */
    public void preparePendingMessage(PendingMessageRequest pendingMessageRequest) {
        AppMessage message = pendingMessageRequest.pendingMessage;
        LogEvent startEvent = new LogEvent("im-stream");
        startEvent.put("op", "abs.preparePendingMessageStart");
        startEvent.put("message", message);
        IMLogClient.getInstance().writeLog(startEvent);
        MessageEntity record = message.toMessageRecord();
        ViewUtils.runInDatabase(new SaveRecordTask(record));
        // The upsert event is written only after runInDatabase has returned for the save.
        LogEvent upsertEvent = new LogEvent("im-stream");
        upsertEvent.put("op", "abs.preparePendingMessageUpsert");
        upsertEvent.put("message", message);
        IMLogClient.getInstance().writeLog(upsertEvent);
        // Uses the request's chat id, so sending into a chat marks that chat read.
        ConversationManager.instance.markAsRead(pendingMessageRequest.getChatId());
    }

    /**
     * Returns up to 20 visible rows strictly older than the anchor: a lower displayTime, or an
     * equal one with a smaller id. The anchor row itself is excluded, unlike in
     * queryNewerMessages. Rows come newest first, so the first element is the one just before the
     * anchor.
     */
    public static List<MessageEntity> queryOlderMessages(String chatId, long displayTime, String messageId, AppDatabase database) {
        MessageDaoImpl messageDaoImpl = (MessageDaoImpl) database.messageDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatId = ? AND invisible = 0 AND (displayTime < ? OR (displayTime = ? AND id < ?)) ORDER BY displayTime DESC, id DESC LIMIT ?", 5);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        query.bindLong(2, displayTime);
        query.bindLong(3, displayTime);
        // With a null messageId, "id < NULL" is never true, so only rows with a strictly lower
        // displayTime are returned.
        if (messageId == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, messageId);
        }
        // Fixed page size of 20. queryOlderMessagesWithLimit runs the same query with a
        // caller-chosen size.
        query.bindLong(5, 20);
        messageDaoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(messageDaoImpl.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListStringColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // The capacity comes from the cursor's count, which is at most 20 here.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.id = cursor.getString(idColumn);
                messageEntity.localId = cursor.getString(localIdColumn);
                messageEntity.cid = cursor.getString(cidColumn);
                messageEntity.senderUid = cursor.getString(senderUidColumn);
                messageEntity.targetUid = cursor.getString(targetUidColumn);
                messageEntity.type = cursor.getInt(typeColumn);
                messageEntity.time = cursor.getLong(timeColumn);
                messageEntity.content = cursor.getString(contentColumn);
                boolean invisibleLastContent = true;
                messageEntity.mentionAll = cursor.getInt(mentionAllColumn) != 0;
                messageEntity.mentioned = cursor.getInt(mentionedColumn) != 0;
                messageEntity.mentionListString = cursor.getString(mentionListStringColumn);
                messageEntity.ioType = cursor.getInt(ioTypeColumn);
                messageEntity.status = cursor.getInt(statusColumn);
                messageEntity.idType = cursor.getInt(idTypeColumn);
                messageEntity.chatId = cursor.getString(chatIdColumn);
                messageEntity.syncPoint = cursor.getInt(syncPointColumn);
                messageEntity.payloadVersion = cursor.getInt(payloadVersionColumn);
                messageEntity.displayTime = cursor.getLong(displayTimeColumn);
                // Always false here, as in queryNewerMessages, because of the invisible = 0
                // filter.
                messageEntity.invisible = cursor.getInt(invisibleColumn) != 0;
                if (cursor.getInt(invisibleLastContentColumn) == 0) {
                    invisibleLastContent = false;
                }
                messageEntity.invisibleLastContent = invisibleLastContent;
                messageEntity.readReceipt = cursor.getInt(readReceiptColumn);
                messageEntity.text = cursor.getString(textColumn);
                messageEntity.attributes = cursor.getString(attributesColumn);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Shows at most one dialog for a failed send, chosen by the IM exception code taken from
     * request.exception. Code 1000 while the client status string is "unlogin" gets a dialog whose
     * confirm button retries login. Code 408 gets a network dialog. Any other combination,
     * including 1000 with another status, shows nothing.
     */
    public final void showSendFailureDialog(PendingMessageRequest request) {
        int imExceptionCode = IMException.getIMExceptionCode(request.exception);
        // The cast throws ClassCastException if the active IM client is not a NimChatService.
        // statusToString turns the SDK's current status into the string compared below.
        NimChatService service = (NimChatService) ChatroomApi.instance.imClient;
        String status = service.statusToString(NIMClient.getStatus());
        if (imExceptionCode == 1000 && "unlogin".equals(status)) {
            // The dialog is built on the main thread, and the started activity is looked up inside
            // the runnable, at the moment it runs.
            AppExecutors.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Activity startedActivity = ActivityTracker.getInstance().getStartedActivity();
                    // Skipped when no activity is started or the activity is finishing or
                    // destroyed; in that case the failure goes unshown.
                    if (startedActivity != null && !startedActivity.isDestroyed() && !startedActivity.isFinishing()) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(startedActivity);
                        // Text comes from DocStrings by key, with the literal passed as the second
                        // argument.
                        CharSequence dialogMessage = DocStrings.getInstance().getDoc("im.send.failure.res_exception.dialog", "发送消息异常，请稍后再试");
                        builder.setMessage(dialogMessage);
                        builder.setPositiveButton(DocStrings.getInstance().getDoc("action.confirm", "确定"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ChatroomApi imClient = ChatroomApi.instance;
                                // login2 runs only while a user session exists; otherwise
                                // confirming just closes the dialog.
                                if (UserData.instance.isLoggedIn()) {
                                    ((BaseImClient) imClient.imClient).login2();
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
            return;
        }
        if (imExceptionCode == 408) {
            // Same activity checks as the dialog above, but confirming triggers no login.
            AppExecutors.executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Activity startedActivity = ActivityTracker.getInstance().getStartedActivity();
                    if (startedActivity != null && !startedActivity.isDestroyed() && !startedActivity.isFinishing()) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(startedActivity);
                        CharSequence dialogMessage = DocStrings.getInstance().getDoc("im.send.failure.net_exception.dialog", "网络异常，请稍后再试");
                        builder.setMessage(dialogMessage);
                        builder.setPositiveButton(DocStrings.getInstance().getDoc("action.confirm", "确定"), NoOpClickListener.instance);
                        builder.show();
                    }
                }
            });
        }
    }

    /**
     * Converts the message to a record and inserts it on the calling thread through the DAO's
     * insertion adapter, in its own transaction.
     */
    public static void insertMessage(AppMessage message, AppDatabase database) {
        app.conversation.db.MessageDao messageDao = database.messageDao();
        MessageEntity[] records = new MessageEntity[1];
        MessageEntity record = message.toMessageRecord();
        int index = 0;
        records[0] = record;
        MessageDaoImpl messageDaoImpl = (MessageDaoImpl) messageDao;
        // Insert through the DAO's insertion adapter inside a transaction
        messageDaoImpl.database.assertNotSuspendingTransaction();
        // endTransaction in finally commits only if setTransactionSuccessful ran, so an exception
        // from insert rolls the insert back and propagates.
        messageDaoImpl.database.beginTransaction();
        try {
            androidx.room.EntityInsertionAdapter<MessageEntity> insertionAdapter = messageDaoImpl.insertionAdapter;
            // The array holds exactly one record; the adapter binds, executes and releases its
            // shared statement for each.
            insertionAdapter.insert(records);
            messageDaoImpl.database.setTransactionSuccessful();
        } finally {
            messageDaoImpl.database.endTransaction();
        }
    }

    /**
     * Runs deleteMessage on the IO executor. No result or failure is passed back to the caller.
     */
    public void deleteMessageAsync(final AppMessage message) {
        AppExecutors.executeIo(new Runnable() {
            @Override
            public void run() {
                MessageProcessor.this.deleteMessage(message);
            }
        });
    }

    /**
     * Same query as queryOlderMessages, but the LIMIT is bound from the argument. In SQLite a
     * limit of 0 returns no rows and a negative limit means no upper bound.
     */
    public static List<MessageEntity> queryOlderMessagesWithLimit(String chatId, long displayTime, String messageId, int limit, AppDatabase database) {
        MessageDaoImpl messageDaoImpl = (MessageDaoImpl) database.messageDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatId = ? AND invisible = 0 AND (displayTime < ? OR (displayTime = ? AND id < ?)) ORDER BY displayTime DESC, id DESC limit ?", 5);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        query.bindLong(2, displayTime);
        query.bindLong(3, displayTime);
        if (messageId == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, messageId);
        }
        // The int is widened to long for the binding.
        query.bindLong(5, limit);
        messageDaoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(messageDaoImpl.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListStringColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointColumn = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textColumn = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.id = cursor.getString(idColumn);
                messageEntity.localId = cursor.getString(localIdColumn);
                messageEntity.cid = cursor.getString(cidColumn);
                messageEntity.senderUid = cursor.getString(senderUidColumn);
                messageEntity.targetUid = cursor.getString(targetUidColumn);
                messageEntity.type = cursor.getInt(typeColumn);
                messageEntity.time = cursor.getLong(timeColumn);
                messageEntity.content = cursor.getString(contentColumn);
                boolean invisibleLastContent = true;
                messageEntity.mentionAll = cursor.getInt(mentionAllColumn) != 0;
                messageEntity.mentioned = cursor.getInt(mentionedColumn) != 0;
                messageEntity.mentionListString = cursor.getString(mentionListStringColumn);
                messageEntity.ioType = cursor.getInt(ioTypeColumn);
                messageEntity.status = cursor.getInt(statusColumn);
                messageEntity.idType = cursor.getInt(idTypeColumn);
                messageEntity.chatId = cursor.getString(chatIdColumn);
                messageEntity.syncPoint = cursor.getInt(syncPointColumn);
                messageEntity.payloadVersion = cursor.getInt(payloadVersionColumn);
                messageEntity.displayTime = cursor.getLong(displayTimeColumn);
                messageEntity.invisible = cursor.getInt(invisibleColumn) != 0;
                if (cursor.getInt(invisibleLastContentColumn) == 0) {
                    invisibleLastContent = false;
                }
                messageEntity.invisibleLastContent = invisibleLastContent;
                messageEntity.readReceipt = cursor.getInt(readReceiptColumn);
                messageEntity.text = cursor.getString(textColumn);
                messageEntity.attributes = cursor.getString(attributesColumn);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Forwards data.eventList to the server-push manager only when the top-level "type" equals
     * "serverPush"; any other type is ignored.
     */
    public void handleServerPush(String json) {
        JsonData create = JsonData.create(json);
        if (TextUtils.equals(create.optString("type"), "serverPush")) {
            JsonData data = create.optJson("data");
            ServerPushManager.instance.handleEvents(data.optJson("eventList"));
        }
    }

    /**
     * Deletes the row by id, then refreshes the conversation's last-message summary only if the
     * deleted message was that conversation's last message.
     */
    public void deleteMessage(AppMessage message) {
        ViewUtils.runInDatabase(database -> {
            app.conversation.db.MessageDao messageDao = database.messageDao();
            String messageId = message.id;
            MessageDaoImpl messageDaoImpl = (MessageDaoImpl) messageDao;
            // Delete through the DAO's shared delete statement inside a transaction
            messageDaoImpl.database.assertNotSuspendingTransaction();
            // The shared statement is acquired before the transaction and released on both paths.
            // The catch ends the transaction and releases the statement before rethrowing, and the
            // normal path does the same after the commit.
            androidx.sqlite.db.SupportSQLiteStatement statement = messageDaoImpl.deletionAdapter.acquire();
            if (messageId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, messageId);
            }
            messageDaoImpl.database.beginTransaction();
            try {
                // setTransactionSuccessful follows the delete, so the normal path commits. An
                // exception skips it, and endTransaction then rolls the delete back.
                statement.executeUpdateDelete();
                messageDaoImpl.database.setTransactionSuccessful();
            } catch (Throwable th) {
                messageDaoImpl.database.endTransaction();
                messageDaoImpl.deletionAdapter.release(statement);
                throw th;
            }
            messageDaoImpl.database.endTransaction();
            androidx.room.SharedSQLiteStatement deleteStatement = messageDaoImpl.deletionAdapter;
            deleteStatement.release(statement);
        });
        ConversationManager instance = ConversationManager.instance;
        // The conversation is read only after the runner has returned from the delete. A deleted
        // message that was not the last one leaves the conversation untouched.
        ConversationEntity conversation = instance.getConversation(message.chatToken.getChatId());
        if (conversation != null && TextUtils.equals(conversation.lastMessageId, message.id)) {
            final String uniqueById = message.chatToken.getChatId();
            // The open state is captured now, before runAndReload, and passed with false to
            // updateLastMessageAsync.
            final boolean isChatOpen = ConversationManager.instance.isChatOpen(uniqueById);
            instance.runAndReload(uniqueById, new Runnable() {
                @Override
                public void run() {
                    ConversationManager.updateLastMessageAsync(uniqueById, false, isChatOpen);
                }
            });
        }
    }

    /**
     * Pairs a message list with a total count. The count is stored as given, not derived from the
     * list size, and the list reference is kept rather than copied.
     */
    public static class MessageBatch {
        public final List<AppMessage> messages;
        public final int total;

        public MessageBatch(List<AppMessage> list, int total) {
            this.messages = list;
            this.total = total;
        }
    }
}
