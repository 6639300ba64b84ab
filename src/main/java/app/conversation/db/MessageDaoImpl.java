/*
 * Stores and reads chat message rows in the `message` table through Room's lower-level pieces. An
 * insertion adapter writes every column with INSERT OR REPLACE, shared UPDATE and DELETE
 * statements are built once in the constructor, and raw SQL queries map cursor rows back into
 * MessageEntity objects. Writes run inside a database transaction that commits only when the
 * statement returns without throwing. Reads open a cursor, copy rows field by field, and close the
 * cursor and release the pooled query in a finally block. Listing queries order by displayTime and
 * then id, both descending, so the newest rows come first.
 */
package app.conversation.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.entity.MessageEntity;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

/**
 * Implements MessageDao with direct Room calls; each method blocks the calling thread until its
 * database work ends. Each call acquires its own query or shared statement and gives it back
 * before returning. The insert binding, the three readers with precomputed indexes and readEntity
 * all handle the same 23 columns, so a column change must be made in all of them.
 */
public final class MessageDaoImpl implements MessageDao {

    /**
     * The database that every adapter and statement below is bound to. Each method checks that it
     * is not inside a suspending transaction before using it, and the write paths use it to begin
     * and end their transactions.
     */
    public final RoomDatabase database;
    /**
     * Writes all 23 columns of a MessageEntity. The column list in createQuery and the bind
     * positions 1 to 23 must name fields in the same order, or values land in the wrong columns.
     */
    public final androidx.room.EntityInsertionAdapter<MessageEntity> insertionAdapter;
    /**
     * Deletes a row matched on `id` alone; every other field of the entity it is given is ignored.
     */
    public final androidx.room.EntityDeletionOrUpdateAdapter<MessageEntity> deletionAdapter;
    /**
     * Sets invisible to 1 for one id. Such a row then drops out of getMessages and
     * getLatestVisibleMessage, which both require invisible = 0, but still appears in atMessages
     * and listByType.
     */
    public final SharedSQLiteStatement hideMessageStatement;
    /**
     * Sets receipt value 2 for one chat and sender up to a time bound; updateReadReceipt runs it
     * through executeUpdate.
     */
    public final SharedSQLiteStatement markReadStatement;
    /**
     * Resets the mentioned flag for a whole chat, which empties atMessages for that chat until
     * rows with mentioned set are written again.
     */
    public final SharedSQLiteStatement clearMentionedStatement;
    /**
     * Removes every row of one chat; deleteByChat runs it and reports how many rows went.
     */
    public final SharedSQLiteStatement deleteByChatIdStatement;

    /**
     * No SQL is executed here. Each adapter or statement only carries its query text until a
     * method acquires it.
     */
    public MessageDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<MessageEntity>(roomDatabase) {
            public @Override
            String createQuery() {
                // INSERT OR REPLACE makes a write that collides on a unique key replace the
                // existing row instead of failing, so saving the same entity again overwrites it.
                return "INSERT OR REPLACE INTO `message` (`id`,`localId`,`cid`,`senderUid`,`targetUid`,`type`,`time`,`content`,`mentionAll`,`mentioned`,`mentionListString`,`ioType`,`status`,`idType`,`chatId`,`syncPoint`,`payloadVersion`,`displayTime`,`invisible`,`invisibleLastContent`,`readReceipt`,`text`,`attributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public @Override
            void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MessageEntity messageEntity) {
                // Nullable string fields bind SQL NULL explicitly, because the statement's
                // bindString rejects a null value.
                if (messageEntity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageEntity.id);
                }
                if (messageEntity.localId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, messageEntity.localId);
                }
                if (messageEntity.cid == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, messageEntity.cid);
                }
                if (messageEntity.senderUid == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, messageEntity.senderUid);
                }
                if (messageEntity.targetUid == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, messageEntity.targetUid);
                }
                // Int fields widen to long because the statement binds only 64-bit integers; time
                // and displayTime are already longs.
                statement.bindLong(6, (long) messageEntity.type);
                statement.bindLong(7, messageEntity.time);
                if (messageEntity.content == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, messageEntity.content);
                }
                // Booleans are stored as 1 or 0. The readers decode with != 0, so any nonzero
                // stored value comes back as true.
                statement.bindLong(9, messageEntity.mentionAll ? 1 : 0);
                // The entity field mentioned maps to the column `mentioned`.
                statement.bindLong(10, messageEntity.mentioned ? 1 : 0);
                if (messageEntity.mentionListString == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, messageEntity.mentionListString);
                }
                statement.bindLong(12, (long) messageEntity.ioType);
                statement.bindLong(13, (long) messageEntity.status);
                statement.bindLong(14, (long) messageEntity.idType);
                if (messageEntity.chatId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, messageEntity.chatId);
                }
                // Positions 16 to 21 must stay aligned with `syncPoint` through `readReceipt` in
                // the column list above.
                statement.bindLong(16, (long) messageEntity.syncPoint);
                statement.bindLong(17, (long) messageEntity.payloadVersion);
                statement.bindLong(18, messageEntity.displayTime);
                statement.bindLong(19, messageEntity.invisible ? 1 : 0);
                statement.bindLong(20, messageEntity.invisibleLastContent ? 1 : 0);
                statement.bindLong(21, (long) messageEntity.readReceipt);
                if (messageEntity.text == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, messageEntity.text);
                }
                if (messageEntity.attributes == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, messageEntity.attributes);
                }
            }
        };
        // Only `id` is bound. An entity with a null id binds NULL, and `id = NULL` is never true
        // in SQL, so no row is deleted.
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<MessageEntity>(roomDatabase) {
            public @Override
            String createQuery() {
                return "DELETE FROM `message` WHERE `id` = ?";
            }

            public @Override
            void bind(androidx.sqlite.db.SupportSQLiteStatement statement, MessageEntity messageEntity) {
                if (messageEntity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, messageEntity.id);
                }
            }
        };
        // Some statements are created but never kept in a field.
        new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                return "UPDATE message SET chatId = ? WHERE cid = ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                return "UPDATE message SET payloadVersion = ?, content = ? WHERE id = ?";
            }
        };
        this.hideMessageStatement = new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                return "UPDATE message SET invisible = 1 WHERE id = ?";
            }
        };
        this.markReadStatement = new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                // The readReceipt != 2 term skips rows that are already marked, so the returned
                // count holds only rows that really changed, and time <= ? includes the bound
                // itself. Example: rows at times 100, 200 and 300 with the one at 100 already at
                // 2, and a bound of 200, change only the row at 200, and the count is 1.
                return "UPDATE message SET readReceipt = 2 WHERE chatId = ? and senderUid = ? and readReceipt != 2 and time <= ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                return "UPDATE message SET text = ? WHERE id = ?";
            }
        };
        this.clearMentionedStatement = new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                // A bare `AND mentioned` matches any nonzero value, the same way the readers
                // decode booleans, and it leaves rows that are already 0 untouched.
                return "UPDATE message SET mentioned = 0 WHERE chatId = ? AND mentioned";
            }
        };
        this.deleteByChatIdStatement = new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                return "DELETE FROM message WHERE chatId = ?";
            }
        };
        new SharedSQLiteStatement(roomDatabase) {
            public @Override
            String createQuery() {
                return "DELETE FROM message";
            }
        };
    }

    /**
     * Runs one insert in its own transaction. setTransactionSuccessful is reached only when the
     * insert returns, so an exception leaves the transaction unmarked and endTransaction rolls it
     * back. The method returns the SQLite row id reported for the written row, boxed as a Long.
     */
    public Long insert(MessageEntity messageEntity) {
        Long rowId;
        // Room's guard, which throws if this blocking call is made while a suspending transaction
        // is open on this database.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            rowId = Long.valueOf(this.insertionAdapter.insertAndReturnId(messageEntity));
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the newest row of the chat that has neither invisible nor invisibleLastContent set,
     * or null when no row qualifies. A null chatId binds NULL, which `chatId = ?` never matches,
     * so that call also returns null. When displayTime ties, the row with the larger id wins.
     */
    public MessageEntity getLatestVisibleMessage(String chatId) {
        MessageEntity messageEntity;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatId = ? and invisible = 0 AND invisibleLastContent = 0 ORDER BY displayTime DESC, id DESC LIMIT 1", 1);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
            // result missing any of the 23 columns fails here instead of filling wrong fields.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // With LIMIT 1 there is at most one row. moveToFirst is false on an empty cursor, and
            // the method then returns null.
            if (cursor.moveToFirst()) {
                messageEntity = new MessageEntity();
                messageEntity.id = cursor.getString(idIndex);
                messageEntity.localId = cursor.getString(localIdIndex);
                messageEntity.cid = cursor.getString(cidIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.targetUid = cursor.getString(targetUidIndex);
                messageEntity.type = cursor.getInt(typeIndex);
                messageEntity.time = cursor.getLong(timeIndex);
                messageEntity.content = cursor.getString(contentIndex);
                messageEntity.mentionAll = cursor.getInt(mentionAllIndex) != 0;
                // The `mentioned` column is read into mentioned, matching the insert binding.
                messageEntity.mentioned = cursor.getInt(mentionedIndex) != 0;
                messageEntity.mentionListString = cursor.getString(mentionListStringIndex);
                messageEntity.ioType = cursor.getInt(ioTypeIndex);
                messageEntity.status = cursor.getInt(statusIndex);
                messageEntity.idType = cursor.getInt(idTypeIndex);
                messageEntity.chatId = cursor.getString(chatIdIndex);
                messageEntity.syncPoint = cursor.getInt(syncPointIndex);
                messageEntity.payloadVersion = cursor.getInt(payloadVersionIndex);
                messageEntity.displayTime = cursor.getLong(displayTimeIndex);
                messageEntity.invisible = cursor.getInt(invisibleIndex) != 0;
                messageEntity.invisibleLastContent = cursor.getInt(invisibleLastContentIndex) != 0;
                messageEntity.readReceipt = cursor.getInt(readReceiptIndex);
                messageEntity.text = cursor.getString(textIndex);
                messageEntity.attributes = cursor.getString(attributesIndex);
            } else {
                messageEntity = null;
            }
            return messageEntity;
        } finally {
            // The cursor is closed and the query released even when mapping throws. release hands
            // the RoomSQLiteQuery back to Room's pool, so it must not be touched afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Inserts the whole list in a single transaction, so if any row throws, none of the list is
     * committed. The row ids come back in list order; an empty list writes nothing and yields an
     * empty list.
     */
    public List<Long> insertAll(List<MessageEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up a row by exact id and returns null when nothing matches. A null id also returns
     * null, because it binds NULL and `id = NULL` is never true.
     */
    public MessageEntity getMessageById(String id) {
        MessageEntity messageEntity;
        // LIMIT 1 stops after the first matching row, so at most one entity is built.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // Same mapping as getLatestVisibleMessage: strings copy as they are, ints and longs
            // read directly, and flags become true for any nonzero value.
            if (cursor.moveToFirst()) {
                messageEntity = new MessageEntity();
                messageEntity.id = cursor.getString(idIndex);
                messageEntity.localId = cursor.getString(localIdIndex);
                messageEntity.cid = cursor.getString(cidIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.targetUid = cursor.getString(targetUidIndex);
                messageEntity.type = cursor.getInt(typeIndex);
                messageEntity.time = cursor.getLong(timeIndex);
                messageEntity.content = cursor.getString(contentIndex);
                messageEntity.mentionAll = cursor.getInt(mentionAllIndex) != 0;
                messageEntity.mentioned = cursor.getInt(mentionedIndex) != 0;
                messageEntity.mentionListString = cursor.getString(mentionListStringIndex);
                messageEntity.ioType = cursor.getInt(ioTypeIndex);
                messageEntity.status = cursor.getInt(statusIndex);
                messageEntity.idType = cursor.getInt(idTypeIndex);
                messageEntity.chatId = cursor.getString(chatIdIndex);
                messageEntity.syncPoint = cursor.getInt(syncPointIndex);
                messageEntity.payloadVersion = cursor.getInt(payloadVersionIndex);
                messageEntity.displayTime = cursor.getLong(displayTimeIndex);
                messageEntity.invisible = cursor.getInt(invisibleIndex) != 0;
                messageEntity.invisibleLastContent = cursor.getInt(invisibleLastContentIndex) != 0;
                messageEntity.readReceipt = cursor.getInt(readReceiptIndex);
                messageEntity.text = cursor.getString(textIndex);
                messageEntity.attributes = cursor.getString(attributesIndex);
            } else {
                messageEntity = null;
            }
            return messageEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns up to limit visible rows of the chat, newest first. Unlike getLatestVisibleMessage
     * it filters only on invisible, so rows with invisibleLastContent set are included. Example:
     * limit 20 on a chat with 5 visible rows returns those 5. Limit 0 returns an empty list, and
     * SQLite treats a negative LIMIT as no upper bound.
     */
    public List<MessageEntity> getMessages(String chatId, int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatId = ? AND invisible = 0 ORDER BY displayTime DESC, id DESC limit ?", 2);
        if (chatId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chatId);
        }
        // The limit fills the second placeholder, after chatId; the int widens to long.
        query.bindLong(2, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int cidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cid");
            int senderUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "senderUid");
            int targetUidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetUid");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int mentionAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll");
            int mentionedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            int mentionListStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString");
            int ioTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ioType");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int idTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idType");
            int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            int syncPointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint");
            int payloadVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion");
            int displayTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayTime");
            int invisibleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invisible");
            int invisibleLastContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent");
            int readReceiptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt");
            int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            int attributesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attributes");
            // The list is presized from the cursor's row count, which LIMIT keeps at or below
            // limit.
            ArrayList<MessageEntity> arrayList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once. On an
            // empty result the loop never runs and the empty list is returned.
            while (cursor.moveToNext()) {
                MessageEntity messageEntity = new MessageEntity();
                messageEntity.id = cursor.getString(idIndex);
                messageEntity.localId = cursor.getString(localIdIndex);
                messageEntity.cid = cursor.getString(cidIndex);
                messageEntity.senderUid = cursor.getString(senderUidIndex);
                messageEntity.targetUid = cursor.getString(targetUidIndex);
                messageEntity.type = cursor.getInt(typeIndex);
                messageEntity.time = cursor.getLong(timeIndex);
                messageEntity.content = cursor.getString(contentIndex);
                messageEntity.mentionAll = cursor.getInt(mentionAllIndex) != 0;
                messageEntity.mentioned = cursor.getInt(mentionedIndex) != 0;
                messageEntity.mentionListString = cursor.getString(mentionListStringIndex);
                messageEntity.ioType = cursor.getInt(ioTypeIndex);
                messageEntity.status = cursor.getInt(statusIndex);
                messageEntity.idType = cursor.getInt(idTypeIndex);
                messageEntity.chatId = cursor.getString(chatIdIndex);
                messageEntity.syncPoint = cursor.getInt(syncPointIndex);
                messageEntity.payloadVersion = cursor.getInt(payloadVersionIndex);
                messageEntity.displayTime = cursor.getLong(displayTimeIndex);
                messageEntity.invisible = cursor.getInt(invisibleIndex) != 0;
                messageEntity.invisibleLastContent = cursor.getInt(invisibleLastContentIndex) != 0;
                messageEntity.readReceipt = cursor.getInt(readReceiptIndex);
                messageEntity.text = cursor.getString(textIndex);
                messageEntity.attributes = cursor.getString(attributesIndex);
                arrayList.add(messageEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Writes the whole row of {@code messageEntity} again (INSERT OR REPLACE by id). */
    public void update(MessageEntity messageEntity) {
        // Because the write goes through insert, update also creates the row when none matches,
        // and the row id that insert returns is dropped.
        insert(messageEntity);
    }

    /** Deletes every message of the chat; returns the number of rows removed. */
    public int deleteByChat(String chatId) {
        // chatId reaches executeUpdate as the only argument and binds to position 1. A null chatId
        // binds NULL, deletes nothing and returns 0.
        return executeUpdate(deleteByChatIdStatement, chatId);
    }

    /**
     * Marks read (receipt 2) the messages of {@code chatId} sent by {@code senderUid} up to
     * {@code time}; returns the number of rows changed.
     */
    public int updateReadReceipt(String chatId, String senderUid, long time) {
        // Arguments bind in query order: chatId to 1 and senderUid to 2, while time, boxed as a
        // Long, takes the Number branch to 3. Example: ("c1", "u1", 500) marks the unmarked rows
        // of c1 from u1 whose time is 500 or earlier.
        return executeUpdate(markReadStatement, chatId, senderUid, time);
    }

    /** The messages of {@code chatId} that mention the user and are not yet cleared, newest first. */
    public List<MessageEntity> atMessages(String chatId) {
        // There is no limit and no invisible filter, so hidden rows that still have mentioned set
        // are returned too.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chatId = ? AND mentioned ORDER BY displayTime DESC, id DESC", 1);
        bindString(query, 1, chatId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            List<MessageEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // readEntity resolves every column by name for each row, whereas the earlier
                // readers resolve indexes once before looping.
                list.add(readEntity(cursor));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Every message of payload type {@code type}, newest first. */
    public List<MessageEntity> listByType(int type) {
        // Matches type across all chats, including invisible rows, with no limit; the int binds as
        // a long.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE type = ? ORDER BY displayTime DESC, id DESC", 1);
        query.bindLong(1, type);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            List<MessageEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** How many messages of {@code chatId} to {@code targetUid} were sent by {@code senderUid}. */
    public int getMessageCount(String chatId, String targetUid, String senderUid) {
        // COUNT(*) yields one row even when nothing matches, so the result is 0 in that case as
        // well. Any null argument binds NULL, which `=` never matches, and the count is then 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM message WHERE chatId = ? AND targetUid = ? AND senderUid = ?", 3);
        bindString(query, 1, chatId);
        bindString(query, 2, targetUid);
        bindString(query, 3, senderUid);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Binds NULL for a null value, because the query's bindString rejects null; it replaces the
     * inline if/else used in the earlier readers.
     */
    private static void bindString(RoomSQLiteQuery query, int index, String value) {
        if (value == null) {
            query.bindNull(index);
        } else {
            query.bindString(index, value);
        }
    }

    /** Runs a shared statement with its arguments bound in order, inside a transaction. */
    private int executeUpdate(SharedSQLiteStatement shared, Object... args) {
        this.database.assertNotSuspendingTransaction();
        // The statement is borrowed from the shared wrapper and handed back by release in the
        // finally block, after the transaction ends. Positions are 1-based, so args[0] binds to ?1
        // and the argument order must follow the placeholders. Any Number binds through longValue
        // as an integer, and every other non-null value binds as its toString text.
        androidx.sqlite.db.SupportSQLiteStatement statement = shared.acquire();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
        // The transaction wraps only the execution. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        this.database.beginTransaction();
        try {
            // The number of rows the UPDATE or DELETE changed; it is 0 when nothing matched.
            int rows = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return rows;
        } finally {
            this.database.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * Maps the cursor's current row into a new entity, so the caller must have moved the cursor
     * onto a row first. Each column is found by name, so the SELECT may return columns in any
     * order, but a missing column throws IllegalArgumentException.
     */
    private static MessageEntity readEntity(Cursor cursor) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.id = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        messageEntity.localId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "localId"));
        messageEntity.cid = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "cid"));
        messageEntity.senderUid = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "senderUid"));
        messageEntity.targetUid = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "targetUid"));
        messageEntity.type = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "type"));
        messageEntity.time = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "time"));
        messageEntity.content = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "content"));
        messageEntity.mentionAll = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll")) != 0;
        messageEntity.mentioned = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "mentioned")) != 0;
        messageEntity.mentionListString = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString"));
        messageEntity.ioType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "ioType"));
        messageEntity.status = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status"));
        messageEntity.idType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "idType"));
        messageEntity.chatId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "chatId"));
        messageEntity.syncPoint = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint"));
        messageEntity.payloadVersion = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion"));
        messageEntity.displayTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "displayTime"));
        messageEntity.invisible = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "invisible")) != 0;
        messageEntity.invisibleLastContent = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent")) != 0;
        messageEntity.readReceipt = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt"));
        messageEntity.text = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "text"));
        messageEntity.attributes = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "attributes"));
        return messageEntity;
    }
}
