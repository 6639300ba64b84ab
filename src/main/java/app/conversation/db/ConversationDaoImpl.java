/*
 * Implements ConversationDao on a RoomDatabase, with hand-bound SQL for each operation on the
 * conversation table. The constructor builds the reusable statement holders once. Each update or
 * delete acquires a holder, binds its parameters by position, executes inside a transaction and
 * releases the holder in a finally block. Each read acquires a pooled RoomSQLiteQuery, copies
 * cursor columns into ConversationEntity fields, then closes the cursor and releases the query.
 * Several short updates share the private run helper, whose binding order fixes the placeholder
 * order of their SQL.
 */
package app.conversation.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.db.entity.ConversationEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl extends ConversationDao {
  // The database that every statement is compiled against and every transaction is opened on.
  public final RoomDatabase __db;

  // Backs insert: it binds all fourteen columns of one entity into an INSERT OR REPLACE statement.
  public final EntityInsertionAdapter<ConversationEntity> __insertionAdapterOfConversationEntity;

  public final EntityDeletionOrUpdateAdapter<ConversationEntity> __deletionAdapterOfConversationEntity;

  // Each SharedSQLiteStatement holder reuses one compiled statement while that statement is free,
  // so every acquire must be paired with a release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastMessage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastMessageWithMention;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  public final SharedSQLiteStatement __preparedStmtOfClearUnreadCount;

  public final SharedSQLiteStatement __preparedStmtOfUpdateExt;

  public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTopWeight;

  public ConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationEntity = new EntityInsertionAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 14 in bind below; adding or moving a
        // column means renumbering every later index.
        return "INSERT OR REPLACE INTO `conversation` (`chatId`,`type`,`name`,`icon`,`toUid`,`toUserAccid`,`groupId`,`lastMessageId`,`lastUpdateTime`,`topWeight`,`unreadCount`,`status`,`mentionCount`,`ext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        // Nullable text fields are bound as SQL NULL explicitly, because bindString cannot take a
        // null value.
        if (value.chatId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chatId);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.icon == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.icon);
        }
        if (value.toUid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.toUid);
        }
        if (value.toUserAccid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.toUserAccid);
        }
        if (value.groupId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.groupId);
        }
        if (value.lastMessageId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.lastMessageId);
        }
        // Numeric fields are primitives, so they are bound directly and are never NULL.
        stmt.bindLong(9, value.lastUpdateTime);
        stmt.bindLong(10, value.topWeight);
        stmt.bindLong(11, value.unreadCount);
        stmt.bindLong(12, value.status);
        stmt.bindLong(13, value.mentionCount);
        if (value.ext == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ext);
        }
      }
    };
    this.__deletionAdapterOfConversationEntity = new EntityDeletionOrUpdateAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation` WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationEntity value) {
        if (value.chatId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.chatId);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose chatId equals the single bound value; deleteById fills
        // that value through run.
        final String _query = "DELETE FROM conversation WHERE chatId = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversation";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET lastMessageId = ?, lastUpdateTime = ? WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastMessageWithMention = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the plain last-message update, but it also bumps mentionCount by one in the same
        // statement.
        final String _query = "UPDATE conversation SET lastMessageId = ?, lastUpdateTime = ?, mentionCount = mentionCount + 1 WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET unreadCount = ? WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET unreadCount = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateExt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET ext = ? WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: mask at 1, new status at 2, mask again at 3, chatId at 4. This is the
        // positional form of the masked update on the abstract method.
        final String _query = "UPDATE conversation SET status = (status & ~?) | (? & ?) WHERE chatId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTopWeight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversation SET topWeight = ? WHERE chatId = ?";
        return _query;
      }
    };
  }

  @Override
  public void updateLastMessage(String chatId, String messageId, long time) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMessage.acquire();
    // A null messageId clears lastMessageId to NULL rather than leaving it unchanged.
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, messageId);
    }
    _stmt.bindLong(2, time);
    if (chatId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, chatId);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction rolls
    // the change back instead of committing it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // hand the shared statement back for reuse
      __preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  @Override
  public void updateStatus(String chatId, int mask, int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    // mask is bound twice because the SQL uses it at two separate placeholders, 1 and 3. Leaving
    // out either bind would run that position as NULL.
    _stmt.bindLong(1, mask);
    _stmt.bindLong(2, status);
    _stmt.bindLong(3, mask);
    if (chatId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // hand the shared statement back for reuse
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public ConversationEntity findById(String chatId) {
    final String _sql = "SELECT * FROM conversation WHERE chatId = ? LIMIT 1";
    // Takes a pooled query with one argument slot; the slot count must match the placeholders in
    // _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null chatId the SQL compares chatId = NULL, which is never true in SQLite, so the
    // method returns null.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before any row is read, and the lookup throws if the
      // table lacks a column.
      final int _cursorIndexOfChatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfToUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfToUserAccid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "toUserAccid");
      final int _cursorIndexOfGroupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfLastMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageId");
      final int _cursorIndexOfLastUpdateTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfTopWeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topWeight");
      final int _cursorIndexOfUnreadCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMentionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionCount");
      final int _cursorIndexOfExt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final ConversationEntity _result;
      // LIMIT 1 yields at most one row; an empty cursor makes the result null rather than an empty
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new ConversationEntity();
        _result.chatId = _cursor.getString(_cursorIndexOfChatId);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.icon = _cursor.getString(_cursorIndexOfIcon);
        _result.toUid = _cursor.getString(_cursorIndexOfToUid);
        _result.toUserAccid = _cursor.getString(_cursorIndexOfToUserAccid);
        _result.groupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.lastMessageId = _cursor.getString(_cursorIndexOfLastMessageId);
        _result.lastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        _result.topWeight = _cursor.getLong(_cursorIndexOfTopWeight);
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.mentionCount = _cursor.getInt(_cursorIndexOfMentionCount);
        _result.ext = _cursor.getString(_cursorIndexOfExt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the query goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /** Inserts or replaces the row of {@code entity}. */
  public void insert(ConversationEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction and commits only if the adapter returns
    // without throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Every stored conversation, most recently updated first. */
  public java.util.List<ConversationEntity> loadAll() {
    // No placeholders, so the query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation ORDER BY lastUpdateTime DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count up front, and it stays empty when the table has no
      // rows.
      final java.util.List<ConversationEntity> _result = new java.util.ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationEntity _item = new ConversationEntity();
        // Unlike findById, each column index is looked up again on every row; the values come out
        // the same.
        _item.chatId = _cursor.getString(_cursor.getColumnIndexOrThrow("chatId"));
        _item.type = _cursor.getString(_cursor.getColumnIndexOrThrow("type"));
        _item.name = _cursor.getString(_cursor.getColumnIndexOrThrow("name"));
        _item.icon = _cursor.getString(_cursor.getColumnIndexOrThrow("icon"));
        _item.toUid = _cursor.getString(_cursor.getColumnIndexOrThrow("toUid"));
        _item.toUserAccid = _cursor.getString(_cursor.getColumnIndexOrThrow("toUserAccid"));
        _item.groupId = _cursor.getString(_cursor.getColumnIndexOrThrow("groupId"));
        _item.lastMessageId = _cursor.getString(_cursor.getColumnIndexOrThrow("lastMessageId"));
        _item.lastUpdateTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("lastUpdateTime"));
        _item.topWeight = _cursor.getLong(_cursor.getColumnIndexOrThrow("topWeight"));
        _item.unreadCount = _cursor.getInt(_cursor.getColumnIndexOrThrow("unreadCount"));
        _item.status = _cursor.getInt(_cursor.getColumnIndexOrThrow("status"));
        _item.mentionCount = _cursor.getInt(_cursor.getColumnIndexOrThrow("mentionCount"));
        _item.ext = _cursor.getString(_cursor.getColumnIndexOrThrow("ext"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void deleteById(String chatId) {
    // value is null, so run binds chatId at index 1, the only placeholder.
    run(__preparedStmtOfDeleteById, chatId, null);
  }

  public void updateUnreadCount(String chatId, int count) {
    // For updateUnreadCount("c1", 5), run binds 5 at index 1 and "c1" at index 2, matching SET
    // unreadCount = ? WHERE chatId = ?.
    run(__preparedStmtOfUpdateUnreadCount, chatId, (long) count);
  }

  public void clearUnreadCount() {
    // Nothing is bound, and the statement has no WHERE clause, so it zeroes unreadCount on every
    // row.
    run(__preparedStmtOfClearUnreadCount, null, null);
  }

  public void updateTopWeight(String chatId, long topWeight) {
    // topWeight goes to index 1 and chatId to index 2, the order run binds them.
    run(__preparedStmtOfUpdateTopWeight, chatId, topWeight);
  }

  public void updateExt(String chatId, String ext) {
    // Binds both placeholders itself instead of using run, because ext is text and run binds only
    // a long value; a null ext stores NULL.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExt.acquire();
    if (ext == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, ext);
    }
    if (chatId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateExt.release(_stmt);
    }
  }

  /** Runs a shared statement whose placeholders are (value?, chatId?) in that order. */
  private void run(SharedSQLiteStatement statement, String chatId, Long value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    // The reused statement may still hold bindings from its last use. Clearing them makes any
    // placeholder skipped below run as NULL.
    _stmt.clearBindings();
    int _argIndex = 1;
    // The value, when present, always takes index 1, so it must be the first placeholder in the
    // statement's SQL.
    if (value != null) {
      _stmt.bindLong(_argIndex++, value);
    }
    // A null chatId is left unbound, and therefore NULL. A WHERE chatId = NULL clause then matches
    // no rows.
    if (chatId != null) {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }


  @Override
  public java.util.List<ConversationEntity> loadPrivateConversation(long sinceTime, String chatId) {
    // Two argument slots: sinceTime at 1 and the excluded chatId at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conversation WHERE type = 'SINGLE' AND unreadCount > 0 AND lastUpdateTime >= ? AND chatId != ? ORDER BY lastUpdateTime DESC", 2);
    _statement.bindLong(1, sinceTime);
    // A null chatId makes chatId != NULL evaluate to NULL for every row, so the query returns an
    // empty list.
    if (chatId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Rows arrive newest first, so the list keeps the descending lastUpdateTime order.
      final java.util.List<ConversationEntity> _result = new java.util.ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationEntity _item = new ConversationEntity();
        _item.chatId = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "chatId"));
        _item.type = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type"));
        _item.name = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
        _item.icon = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "icon"));
        _item.toUid = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "toUid"));
        _item.toUserAccid = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "toUserAccid"));
        _item.groupId = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "groupId"));
        _item.lastMessageId = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageId"));
        _item.lastUpdateTime = _cursor.getLong(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime"));
        _item.topWeight = _cursor.getLong(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topWeight"));
        _item.unreadCount = _cursor.getInt(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount"));
        _item.status = _cursor.getInt(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status"));
        _item.mentionCount = _cursor.getInt(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionCount"));
        _item.ext = _cursor.getString(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ext"));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
