/*
 * Reads a chat's messages from the database into AppMessage lists and keeps a cursor (lastTime,
 * lastId) at the first message of the latest result. loadList with forFirstTime runs a query by
 * chat id and page size. Later calls fetch messages older than the cursor. loadAround resets the
 * cursor and builds a batch around one message. Both loaders are synchronized, so their cursor
 * updates can't interleave.
 */
package app.cache;

import app.db.entity.MessageEntity;
import app.buffer.AppMessage;
import app.util.ViewUtils;

import java.util.List;

/**
 * Loads the messages of a conversation page by page
 */
public class ConversationLoader {
    public final MessageProcessor repository;

    /**
     * The cursor holds the display time and id of the first message in the last returned list; a
     * null lastId means nothing has been read since the last reset.
     */
    public long lastTime = 0;
    public String lastId = null;

    public ConversationLoader(MessageProcessor r) {
        this.repository = r;
    }

    /**
     * Returns null if messageId isn't found. Otherwise the batch holds older messages followed by
     * newer ones, and the cursor moves to its first element, so a following loadList(chatId,
     * false, n) continues with older pages.
     */
    public synchronized MessageProcessor.MessageBatch loadAround(final String chatId, final String messageId) {
        reset();

        MessageEntity messageEntity = (MessageEntity) ViewUtils.runQuery(new QueryByIdTask(messageId));
        if (messageEntity != null) {
            final long baseTime = messageEntity.displayTime;
            List<MessageEntity> older = ViewUtils.runQueryList(d -> MessageProcessor.queryOlderMessages(chatId, baseTime, messageId, d));
            List<MessageEntity> newer = ViewUtils.runQueryList(d -> MessageProcessor.queryNewerMessages(chatId, baseTime, messageId, d));

            // Appends in place, so older now holds the combined list in older-then-newer order.
            older.addAll(newer);
            List<AppMessage> messages = ViewUtils.mapList(older, AppMessage::new);
            // The second argument is newer.size() - 1; for example, 3 older and 2 newer messages
            // give 1.
            MessageProcessor.MessageBatch mb = new MessageProcessor.MessageBatch(messages, newer.size() - 1);
            AppMessage myFirst = ViewUtils.firstOf(mb.messages);
            if (myFirst != null) {
                lastTime = myFirst.displayTime;
                lastId = myFirst.id;
            }

            return mb;
        }

        return null;
    }


    public synchronized List<AppMessage> loadList(final String chatId, boolean forFirstTime, final int pageSize) {
        if (forFirstTime) {
            reset();
        }

        List<MessageEntity> items;
        // Relies on reset clearing lastId, so forFirstTime or an unused loader takes the
        // first-query branch.
        if (lastId == null) {
            // first iteration
            items = (List<MessageEntity>) ViewUtils.runQueryList(new QueryByKeyAndLimit(chatId, pageSize));
        } else {
            // pagination
            final long targetTime = lastTime;
            // The cursor is copied into finals because the lambda captures them.
            final String targetId = lastId;
            items = ViewUtils.runQueryList(d -> MessageProcessor.queryOlderMessagesWithLimit(chatId, targetTime, targetId, pageSize, d));
        }

        List<AppMessage> messages = ViewUtils.mapList(items, AppMessage::new);
        // An empty page leaves the cursor unchanged, so the next call repeats the same older-than
        // query.
        AppMessage myFirst = ViewUtils.firstOf(messages);
        if (myFirst != null) {
            this.lastTime = myFirst.displayTime;
            this.lastId = myFirst.id;
        }

        return messages;
    }

    public void reset() {
        this.lastTime = 0;
        this.lastId = null;
    }
}
