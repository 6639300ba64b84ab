/*
 * Tracks, for each chat id, the latest read time reported in read receipts, and uses it to mark
 * incoming messages as read before saving them. updateAll raises those times and passes each
 * receipt to a callback and a database update. save checks the time, writes the message and calls
 * back. isFresh holds the shared comparison. All of them use one lock, so a save and a receipt
 * update run one after the other.
 */
package app.cache;

import app.permission.dialog.CollectionUtils;
import app.conversation.db.MessageDaoImpl;
import app.buffer.AppMessage;
import app.buffer.AppMessageReceipt;
import app.util.ViewUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import java.util.function.BiConsumer;

/**
 * In memory storage of special purpose information
 */
public class SessionCache {
    static final public SessionCache instance = new SessionCache();

    /**
     * Map of chatId and the timestamp of last conversation update
     */
    public final ConcurrentHashMap<String, Long> lastUpdated = new ConcurrentHashMap<>();

    /**
     * In memory storage should be synchronized
     */
    public final Object lock = new Object();


    /**
     * Remove all data from the caches
     */
    public void clear() {
        synchronized (lock) {
            lastUpdated.clear();
        }
    }

    /**
     * Must run on a thread that CollectionUtils.checkThread accepts. If a receipt already covers
     * session.time, the message gets readReceipt 2 before it is written. For example, with a last
     * read time of 1000, messages at 900 or 1000 are marked and one at 1001 is not. The callback
     * receives supersede and session while the lock is still held.
     */
    public void save(final AppMessage supersede, final AppMessage session, final BiConsumer<AppMessage, AppMessage> callback) {
        CollectionUtils.checkThread();

        final String chatId = session.chatToken.getChatId();
        synchronized (lock) {
            // isFresh takes the same lock again; Java monitors are reentrant, so this nested entry
            // doesn't block.
            boolean isFresh = isFresh(chatId, session.time);

            if (isFresh) {
                // it means user read this session
                session.readReceipt = 2;
            }

            // readReceipt is set before this task is handed off, so the record built from session
            // includes it.
            ViewUtils.runTask(d -> ((MessageDaoImpl) d.messageDao()).insert(session.toMessageRecord()));

            if (callback != null) {
                callback.accept(supersede, session);
            }
        }
    }

    /**
     * Writes nothing; after the thread check it only passes both messages to the callback under
     * the lock.
     */
    public void replace(AppMessage oldSession, AppMessage newSession, BiConsumer<AppMessage, AppMessage> callback) {
        CollectionUtils.checkThread();

        synchronized (lock) {
            if (callback != null) {
                callback.accept(oldSession, newSession);
            }
        }
    }

    public void update(String userId, BiConsumer<String, Long> callback, List<AppMessageReceipt> readList) {
        updateAll(userId, callback, readList);
    }

    /**
     * For each receipt the stored time only moves forward: with 500 stored, a receipt at 400 keeps
     * 500, yet the callback and database update still get 400. An empty list does nothing, and a
     * null callback throws on the first receipt.
     */
    public final void updateAll(final String userId, final BiConsumer<String, Long> callback, List<AppMessageReceipt> readList) {
        synchronized (lock) {
            for (AppMessageReceipt aReadList : readList) {
                String chatId = aReadList.chatId;
                long cutTime = aReadList.time;
                Long lastTime = lastUpdated.get(chatId);

                if (lastTime == null || lastTime < cutTime) {
                    lastUpdated.put(chatId, cutTime);
                }

                callback.accept(aReadList.chatId, aReadList.time);

                // The update is queued for userId, carrying the receipt's own chat id and time.
                ViewUtils.runTaskForUser(userId, d -> ((MessageDaoImpl) d.messageDao()).updateReadReceipt(aReadList.chatId, userId, aReadList.time));
            }
        }
    }

    public boolean isFresh(String chatId, long messageTime) {
        synchronized (lock) {
            Long lastTime = lastUpdated.get(chatId);

            // Unknown chats are never fresh, and the comparison is inclusive.
            return lastTime != null && lastTime >= messageTime;
        }
    }
}
