/*
 * Implements the Room database for six tables (sticker, sticker_package, message, user,
 * conversation, user_kv) on top of a SupportSQLiteOpenHelper. createOpenHelper gives Room's open
 * helper a delegate that it calls to create, drop, validate and open the schema at version 4.
 * createInvalidationTracker names the same six tables so that writes to them can be observed. Each
 * of the three DAO accessors builds its implementation on first use, passes this database in, and
 * caches it in a volatile field under a lock on this instance. clearAllTables empties every table
 * in one transaction, then checkpoints the log and vacuums the file.
 */
package com.obvovik.base;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.conversation.db.MessageDao;
import app.conversation.db.ConversationDao;
import app.conversation.db.ConversationDaoImpl;
import app.conversation.db.MessageDaoImpl;
import app.conversation.db.UserDao;
import app.conversation.db.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the MessageDaoImpl returned by messageDao(); volatile so the unlocked first check in
     * the accessor sees a fully built instance.
     */
    public volatile MessageDao messageDao;
    /**
     * Cached ConversationDaoImpl, set once by conversationDao() while holding the instance lock.
     */
    public volatile ConversationDao conversationDao;
    /**
     * Cached UserDaoImpl, set once by userDao() while holding the instance lock.
     */
    public volatile UserDao userDao;

    /**
     * Room calls this during initialisation to build the tracker that backs observable queries.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables and no views; the tracker watches
        // only the six names passed below, and those names must stay in step with the tables
        // created in createAllTables.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "sticker", "sticker_package", "message", "user", "conversation", "user_kv");
    }

    /**
     * Room calls this once during initialisation; the delegate defined here is how the shared open
     * helper learns this schema.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The helper compares version 4 with the version stored in the file to choose between
        // create, migrate or a plain open. The two strings after the delegate are the identity
        // hash and the legacy hash that the helper accepts when it checks room_master_table.
        RoomOpenHelper hVar = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs when the helper creates a fresh file and again after dropAllTables; IF NOT
                // EXISTS makes each statement harmless if its table or index already exists.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`stickerId` INTEGER NOT NULL, `uid` TEXT NOT NULL, `ord` INTEGER NOT NULL, `url` TEXT NOT NULL, `desc` TEXT, PRIMARY KEY(`stickerId`))");
                SupportSQLiteDatabase db = _db;
                // onValidateSchema expects this index by this name, unique, over uid then
                // stickerId, so renaming it or reordering its columns here without changing that
                // check makes validation fail.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sticker_uid_stickerId` ON `sticker` (`uid`, `stickerId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_package` (`packageId` INTEGER NOT NULL, `ord` INTEGER NOT NULL, `authorUid` TEXT, `title` TEXT, `desc` TEXT, `fromDesc` TEXT, `status` TEXT, `cover` TEXT, `urls` TEXT, PRIMARY KEY(`packageId`))");
                // The 23 columns here must match the message entry in onValidateSchema by name,
                // type, NOT NULL flag and primary key, or every open of the file fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `localId` TEXT, `cid` TEXT, `senderUid` TEXT, `targetUid` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT, `mentionAll` INTEGER NOT NULL, `mentioned` INTEGER NOT NULL, `mentionListString` TEXT, `ioType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `idType` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `syncPoint` INTEGER NOT NULL, `payloadVersion` INTEGER NOT NULL, `displayTime` INTEGER NOT NULL, `invisible` INTEGER NOT NULL, `invisibleLastContent` INTEGER NOT NULL, `readReceipt` INTEGER NOT NULL, `text` TEXT, `attributes` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chatId` ON `message` (`chatId`)");
                // localId is nullable but unique; SQLite lets many rows hold NULL in a unique
                // column, so only localIds that are not null must differ.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_localId` ON `message` (`localId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_type` ON `message` (`type`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` TEXT NOT NULL, `avatar` TEXT, `decorateIcon` TEXT, `exAvatar` TEXT, `name` TEXT, `sex` TEXT, PRIMARY KEY(`uid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`chatId` TEXT NOT NULL, `type` TEXT, `name` TEXT, `icon` TEXT, `toUid` TEXT, `toUserAccid` TEXT, `groupId` TEXT, `lastMessageId` TEXT, `lastUpdateTime` INTEGER NOT NULL, `topWeight` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mentionCount` INTEGER NOT NULL, `ext` TEXT, PRIMARY KEY(`chatId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_kv` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // room_master_table keeps a single row (id 42) holding the schema identity hash,
                // which the helper reads on later opens to detect a schema it does not recognise.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6d70233358d713f6e27b297d028df51')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The helper calls this on a destructive migration. After the six tables are
                // dropped, each registered callback receives onDestructiveMigration with the same
                // database handle.
                _db.execSQL("DROP TABLE IF EXISTS `sticker`");
                SupportSQLiteDatabase db = _db;
                db.execSQL("DROP TABLE IF EXISTS `sticker_package`");
                db.execSQL("DROP TABLE IF EXISTS `message`");
                db.execSQL("DROP TABLE IF EXISTS `user`");
                db.execSQL("DROP TABLE IF EXISTS `conversation`");
                db.execSQL("DROP TABLE IF EXISTS `user_kv`");
                // mCallbacks may be null, so it is checked before the loop.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only after createAllTables has built a brand-new file, so callbacks see
                // empty tables.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The order matters: the handle is stored first, then the invalidation tracker is
                // initialised on that same handle, and user callbacks run last so they find a
                // database that is ready.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops any FTS sync triggers before migrations change tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected TableInfo for each table in turn and compares it with what
                // TableInfo.read finds in the file. The first mismatch returns a failure with an
                // Expected/Found dump, so tables after it are not checked. In each Column, the
                // fourth argument is the 1-based position in the primary key, with 0 for columns
                // outside it, and null means no default value.
                HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<>(5);
                _columnsSticker.put("stickerId", new TableInfo.Column("stickerId", "INTEGER", true, 1, null, 1));
                _columnsSticker.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                _columnsSticker.put("ord", new TableInfo.Column("ord", "INTEGER", true, 0, null, 1));
                _columnsSticker.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsSticker.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSticker = new HashSet<>(1);
                // Index columns are compared in order, so this list must read uid then stickerId,
                // as in the CREATE INDEX statement.
                _indicesSticker.add(new TableInfo.Index("index_sticker_uid_stickerId", true, Arrays.asList("uid", "stickerId")));
                TableInfo _infoSticker = new TableInfo("sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
                TableInfo _existingSticker = TableInfo.read(_db, "sticker");
                if (!_infoSticker.equals(_existingSticker)) {
                    // The text names the table and its entity class; the helper raises a false
                    // result as an error that carries this message.
                    return new RoomOpenHelper.ValidationResult(false, "sticker(com.obvovik.base.entity.StickerEntity).\n Expected:\n" + _infoSticker + "\n Found:\n" + _existingSticker);
                }
                HashMap<String, TableInfo.Column> _columnsStickerPackage = new HashMap<>(9);
                _columnsStickerPackage.put("packageId", new TableInfo.Column("packageId", "INTEGER", true, 1, null, 1));
                _columnsStickerPackage.put("ord", new TableInfo.Column("ord", "INTEGER", true, 0, null, 1));
                _columnsStickerPackage.put("authorUid", new TableInfo.Column("authorUid", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("fromDesc", new TableInfo.Column("fromDesc", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("urls", new TableInfo.Column("urls", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysStickerPackage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesStickerPackage = new HashSet<>(0);
                TableInfo _infoStickerPackage = new TableInfo("sticker_package", _columnsStickerPackage, _foreignKeysStickerPackage, _indicesStickerPackage);
                TableInfo _existingStickerPackage = TableInfo.read(_db, "sticker_package");
                if (!_infoStickerPackage.equals(_existingStickerPackage)) {
                    return new RoomOpenHelper.ValidationResult(false, "sticker_package(com.obvovik.base.entity.StickerPackage).\n Expected:\n" + _infoStickerPackage + "\n Found:\n" + _existingStickerPackage);
                }
                HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<>(23);
                _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMessage.put("localId", new TableInfo.Column("localId", "TEXT", false, 0, null, 1));
                _columnsMessage.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, 1));
                _columnsMessage.put("senderUid", new TableInfo.Column("senderUid", "TEXT", false, 0, null, 1));
                _columnsMessage.put("targetUid", new TableInfo.Column("targetUid", "TEXT", false, 0, null, 1));
                _columnsMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsMessage.put("mentionAll", new TableInfo.Column("mentionAll", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("mentioned", new TableInfo.Column("mentioned", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("mentionListString", new TableInfo.Column("mentionListString", "TEXT", false, 0, null, 1));
                _columnsMessage.put("ioType", new TableInfo.Column("ioType", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("idType", new TableInfo.Column("idType", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, 1));
                _columnsMessage.put("syncPoint", new TableInfo.Column("syncPoint", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("payloadVersion", new TableInfo.Column("payloadVersion", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("invisible", new TableInfo.Column("invisible", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("invisibleLastContent", new TableInfo.Column("invisibleLastContent", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("readReceipt", new TableInfo.Column("readReceipt", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                _columnsMessage.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<>(0);
                // Three indices, matching createAllTables: chatId and type are plain, and localId
                // is unique.
                HashSet<TableInfo.Index> _indicesMessage = new HashSet<>(3);
                _indicesMessage.add(new TableInfo.Index("index_message_chatId", false, Arrays.asList("chatId")));
                _indicesMessage.add(new TableInfo.Index("index_message_localId", true, Arrays.asList("localId")));
                _indicesMessage.add(new TableInfo.Index("index_message_type", false, Arrays.asList("type")));
                TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                TableInfo _existingMessage = TableInfo.read(_db, "message");
                if (!_infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "message(com.obvovik.base.entity.MessageEntity).\n Expected:\n" + _infoMessage + "\n Found:\n" + _existingMessage);
                }
                HashMap<String, TableInfo.Column> _columnsUser = new HashMap<>(6);
                _columnsUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                _columnsUser.put("decorateIcon", new TableInfo.Column("decorateIcon", "TEXT", false, 0, null, 1));
                _columnsUser.put("exAvatar", new TableInfo.Column("exAvatar", "TEXT", false, 0, null, 1));
                _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsUser.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUser = new HashSet<>(0);
                TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                TableInfo _existingUser = TableInfo.read(_db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "user(com.obvovik.base.entity.UserEntity).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
                HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<>(14);
                _columnsConversation.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, 1));
                _columnsConversation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsConversation.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                _columnsConversation.put("toUid", new TableInfo.Column("toUid", "TEXT", false, 0, null, 1));
                _columnsConversation.put("toUserAccid", new TableInfo.Column("toUserAccid", "TEXT", false, 0, null, 1));
                _columnsConversation.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, 1));
                _columnsConversation.put("lastMessageId", new TableInfo.Column("lastMessageId", "TEXT", false, 0, null, 1));
                _columnsConversation.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("topWeight", new TableInfo.Column("topWeight", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("mentionCount", new TableInfo.Column("mentionCount", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesConversation = new HashSet<>(0);
                TableInfo _infoConversation = new TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
                TableInfo _existingConversation = TableInfo.read(_db, "conversation");
                if (!_infoConversation.equals(_existingConversation)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversation(com.obvovik.base.entity.ConversationEntity).\n Expected:\n" + _infoConversation + "\n Found:\n" + _existingConversation);
                }
                HashMap<String, TableInfo.Column> _columnsUserKv = new HashMap<>(2);
                _columnsUserKv.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsUserKv.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserKv = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUserKv = new HashSet<>(0);
                TableInfo _infoUserKv = new TableInfo("user_kv", _columnsUserKv, _foreignKeysUserKv, _indicesUserKv);
                TableInfo _existingUserKv = TableInfo.read(_db, "user_kv");
                // user_kv is checked last, so a match here means all six tables matched; this is
                // the only path that returns success.
                if (_infoUserKv.equals(_existingUserKv)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "user_kv(com.obvovik.base.entity.UserKvEntity).\n Expected:\n" + _infoUserKv + "\n Found:\n" + _existingUserKv);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "a6d70233358d713f6e27b297d028df51", "da97b0022efa357f9829e8246728f49e");
        // The open helper configuration needs a context, so a null context throws instead of
        // returning a helper. config.name becomes the database file name.
        Context context = config.context;
        String str = config.name;
        if (context != null) {
            return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(hVar).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since the deletes, the checkpoint and VACUUM all
        // block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six DELETEs share one transaction, so either every table is emptied or, if one
            // fails, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `sticker`");
            _db.execSQL("DELETE FROM `sticker_package`");
            _db.execSQL("DELETE FROM `message`");
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `conversation`");
            _db.execSQL("DELETE FROM `user_kv`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a DELETE throws; ending a transaction before setTransactionSuccessful
            // rolls it back. The full WAL checkpoint then moves pending pages into the main file.
            // VACUUM runs only when no outer transaction is still open, because SQLite refuses
            // VACUUM inside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy init. The unlocked volatile read returns the cached DAO in the common
     * case. Otherwise the lock on this instance ensures only one MessageDaoImpl is built when
     * threads race, and the field is read again inside the lock so callers never get null.
     */
    @Override
    public MessageDao messageDao() {
        MessageDao messageDao;
        if (this.messageDao != null) {
            return this.messageDao;
        }
        synchronized (this) {
            if (this.messageDao == null) {
                this.messageDao = new MessageDaoImpl(this);
            }
            messageDao = this.messageDao;
        }
        return messageDao;
    }

    /**
     * Same double-checked pattern as messageDao(), building and caching a single
     * ConversationDaoImpl.
     */
    @Override
    public ConversationDao conversationDao() {
        ConversationDao conversationDao;
        if (this.conversationDao != null) {
            return this.conversationDao;
        }
        synchronized (this) {
            if (this.conversationDao == null) {
                this.conversationDao = new ConversationDaoImpl(this);
            }
            conversationDao = this.conversationDao;
        }
        return conversationDao;
    }

    /**
     * Same double-checked pattern as messageDao(), building and caching a single UserDaoImpl.
     */
    @Override
    public UserDao userDao() {
        UserDao userDao;
        if (this.userDao != null) {
            return this.userDao;
        }
        synchronized (this) {
            if (this.userDao == null) {
                this.userDao = new UserDaoImpl(this);
            }
            userDao = this.userDao;
        }
        return userDao;
    }
}
