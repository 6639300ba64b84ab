package com.obvovik.base;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.conversation.db.ConversationCallback;
import app.conversation.db.ConversationDao;
import app.conversation.db.ConversationDaoImpl;
import app.conversation.db.MessageDaoImpl;
import app.conversation.db.UserDao;
import app.conversation.db.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.room.RoomOpenHelper;

/**
 * Room database for stickers, sticker packages, messages, users, conversations and the user
 * key-value table, with one lazily built DAO per accessor.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the MessageDaoImpl returned by messageDao(), despite its name; volatile so the
     * unlocked first check in the accessor sees a fully built instance.
     */
    public volatile ConversationCallback stickerDao;
    public volatile ConversationDao conversationDao;
    public volatile UserDao userDao;

    @Override
    public r1.w.f_2 d() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The table names must match the CREATE TABLE statements below, or observers of a missing
        // table are never notified.
        return new r1.w.f_2(this, hashMap, hashMap2, "sticker", "sticker_package", "message", "user", "conversation", "user_kv");
    }

    @Override
    public r1.y.a.c a(r1.w.a_2 config) {
        // Schema version 4; opening a file at another version goes through the migration or
        // destructive path handled by the helper.
        RoomOpenHelper hVar = new RoomOpenHelper(config, new RoomOpenHelper.a_2(4) {
            @Override
            public void a(r1.y.a.b _db) {
                ((r1.y.a.f.a_2) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`stickerId` INTEGER NOT NULL, `uid` TEXT NOT NULL, `ord` INTEGER NOT NULL, `url` TEXT NOT NULL, `desc` TEXT, PRIMARY KEY(`stickerId`))");
                r1.y.a.f.a_2 db = (r1.y.a.f.a_2) _db;
                db.a.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sticker_uid_stickerId` ON `sticker` (`uid`, `stickerId`)");
                db.a.execSQL("CREATE TABLE IF NOT EXISTS `sticker_package` (`packageId` INTEGER NOT NULL, `ord` INTEGER NOT NULL, `authorUid` TEXT, `title` TEXT, `desc` TEXT, `fromDesc` TEXT, `status` TEXT, `cover` TEXT, `urls` TEXT, PRIMARY KEY(`packageId`))");
                db.a.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `localId` TEXT, `cid` TEXT, `senderUid` TEXT, `targetUid` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT, `mentionAll` INTEGER NOT NULL, `mentioned` INTEGER NOT NULL, `mentionListString` TEXT, `ioType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `idType` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `syncPoint` INTEGER NOT NULL, `payloadVersion` INTEGER NOT NULL, `displayTime` INTEGER NOT NULL, `invisible` INTEGER NOT NULL, `invisibleLastContent` INTEGER NOT NULL, `readReceipt` INTEGER NOT NULL, `text` TEXT, `attributes` TEXT, PRIMARY KEY(`id`))");
                db.a.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chatId` ON `message` (`chatId`)");
                // Unique on localId alone, so two messages sharing a non-null localId cannot both
                // be stored; SQLite lets several rows with a null localId coexist.
                db.a.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_localId` ON `message` (`localId`)");
                db.a.execSQL("CREATE INDEX IF NOT EXISTS `index_message_type` ON `message` (`type`)");
                db.a.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` TEXT NOT NULL, `avatar` TEXT, `decorateIcon` TEXT, `exAvatar` TEXT, `name` TEXT, `sex` TEXT, PRIMARY KEY(`uid`))");
                db.a.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`chatId` TEXT NOT NULL, `type` TEXT, `name` TEXT, `icon` TEXT, `toUid` TEXT, `toUserAccid` TEXT, `groupId` TEXT, `lastMessageId` TEXT, `lastUpdateTime` INTEGER NOT NULL, `topWeight` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mentionCount` INTEGER NOT NULL, `ext` TEXT, PRIMARY KEY(`chatId`))");
                db.a.execSQL("CREATE TABLE IF NOT EXISTS `user_kv` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // Stores the identity hash in row 42 so later opens can tell whether the on-disk
                // schema matches this build without checking each table.
                db.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash here must equal the first hash passed to the helper below, or every
                // open reports an identity mismatch.
                db.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6d70233358d713f6e27b297d028df51')");
            }

            @Override
            public void b(r1.y.a.b _db) {
                ((r1.y.a.f.a_2) _db).a.execSQL("DROP TABLE IF EXISTS `sticker`");
                r1.y.a.f.a_2 db = (r1.y.a.f.a_2) _db;
                db.a.execSQL("DROP TABLE IF EXISTS `sticker_package`");
                db.a.execSQL("DROP TABLE IF EXISTS `message`");
                db.a.execSQL("DROP TABLE IF EXISTS `user`");
                db.a.execSQL("DROP TABLE IF EXISTS `conversation`");
                db.a.execSQL("DROP TABLE IF EXISTS `user_kv`");
                // The callback list may be null when no callbacks were registered on the builder.
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).b();
                    }
                }
            }

            @Override
            public void c(r1.y.a.b _db) {
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).a();
                    }
                }
            }

            @Override
            public void d(r1.y.a.b db) {
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.d_3.a(db);
                List<RoomDatabase.b> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).c();
                    }
                }
            }

            @Override
            public void f(r1.y.a.b db) {
                r1.w.m.b.a(db);
            }

            @Override
            public h.b g(r1.y.a.b _db) {
                HashMap<String, r1.w.m.c.a_2> _columnsSticker = new HashMap<>(5);
                // Arguments: name, type, not-null, primary-key position (1 is the first key
                // column, 0 is not a key), default value, and a flag that is 1 throughout.
                _columnsSticker.put("stickerId", new r1.w.m.c.a_2("stickerId", "INTEGER", true, 1, null, 1));
                _columnsSticker.put("uid", new r1.w.m.c.a_2("uid", "TEXT", true, 0, null, 1));
                _columnsSticker.put("ord", new r1.w.m.c.a_2("ord", "INTEGER", true, 0, null, 1));
                _columnsSticker.put("url", new r1.w.m.c.a_2("url", "TEXT", true, 0, null, 1));
                _columnsSticker.put("desc", new r1.w.m.c.a_2("desc", "TEXT", false, 0, null, 1));
                HashSet<r1.w.m.c.b> _foreignKeysSticker = new HashSet<>(0);
                HashSet<r1.w.m.c.d> _indicesSticker = new HashSet<>(1);
                // Index columns are listed in order (uid, then stickerId), and the order is part
                // of the comparison.
                _indicesSticker.add(new r1.w.m.c.d("index_sticker_uid_stickerId", true, Arrays.asList("uid", "stickerId")));
                r1.w.m.c _infoSticker = new r1.w.m.c("sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
                r1.w.m.c _existingSticker = r1.w.m.c.a(_db, "sticker");
                if (!_infoSticker.equals(_existingSticker)) {
                    return new RoomOpenHelper.b(false, "sticker(com.obvovik.base.entity.StickerEntity).\n Expected:\n" + _infoSticker + "\n Found:\n" + _existingSticker);
                }
                HashMap<String, r1.w.m.c.a_2> _columnsStickerPackage = new HashMap<>(9);
                _columnsStickerPackage.put("packageId", new r1.w.m.c.a_2("packageId", "INTEGER", true, 1, null, 1));
                _columnsStickerPackage.put("ord", new r1.w.m.c.a_2("ord", "INTEGER", true, 0, null, 1));
                _columnsStickerPackage.put("authorUid", new r1.w.m.c.a_2("authorUid", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("title", new r1.w.m.c.a_2("title", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("desc", new r1.w.m.c.a_2("desc", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("fromDesc", new r1.w.m.c.a_2("fromDesc", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("status", new r1.w.m.c.a_2("status", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("cover", new r1.w.m.c.a_2("cover", "TEXT", false, 0, null, 1));
                _columnsStickerPackage.put("urls", new r1.w.m.c.a_2("urls", "TEXT", false, 0, null, 1));
                HashSet<r1.w.m.c.b> _foreignKeysStickerPackage = new HashSet<>(0);
                HashSet<r1.w.m.c.d> _indicesStickerPackage = new HashSet<>(0);
                r1.w.m.c _infoStickerPackage = new r1.w.m.c("sticker_package", _columnsStickerPackage, _foreignKeysStickerPackage, _indicesStickerPackage);
                r1.w.m.c _existingStickerPackage = r1.w.m.c.a(_db, "sticker_package");
                if (!_infoStickerPackage.equals(_existingStickerPackage)) {
                    return new RoomOpenHelper.b(false, "sticker_package(com.obvovik.base.entity.StickerPackage).\n Expected:\n" + _infoStickerPackage + "\n Found:\n" + _existingStickerPackage);
                }
                HashMap<String, r1.w.m.c.a_2> _columnsMessage = new HashMap<>(23);
                _columnsMessage.put("id", new r1.w.m.c.a_2("id", "TEXT", true, 1, null, 1));
                _columnsMessage.put("localId", new r1.w.m.c.a_2("localId", "TEXT", false, 0, null, 1));
                _columnsMessage.put("cid", new r1.w.m.c.a_2("cid", "TEXT", false, 0, null, 1));
                _columnsMessage.put("senderUid", new r1.w.m.c.a_2("senderUid", "TEXT", false, 0, null, 1));
                _columnsMessage.put("targetUid", new r1.w.m.c.a_2("targetUid", "TEXT", false, 0, null, 1));
                _columnsMessage.put("type", new r1.w.m.c.a_2("type", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("time", new r1.w.m.c.a_2("time", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("content", new r1.w.m.c.a_2("content", "TEXT", false, 0, null, 1));
                _columnsMessage.put("mentionAll", new r1.w.m.c.a_2("mentionAll", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("mentioned", new r1.w.m.c.a_2("mentioned", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("mentionListString", new r1.w.m.c.a_2("mentionListString", "TEXT", false, 0, null, 1));
                _columnsMessage.put("ioType", new r1.w.m.c.a_2("ioType", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("status", new r1.w.m.c.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("idType", new r1.w.m.c.a_2("idType", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("chatId", new r1.w.m.c.a_2("chatId", "TEXT", true, 0, null, 1));
                _columnsMessage.put("syncPoint", new r1.w.m.c.a_2("syncPoint", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("payloadVersion", new r1.w.m.c.a_2("payloadVersion", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("displayTime", new r1.w.m.c.a_2("displayTime", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("invisible", new r1.w.m.c.a_2("invisible", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("invisibleLastContent", new r1.w.m.c.a_2("invisibleLastContent", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("readReceipt", new r1.w.m.c.a_2("readReceipt", "INTEGER", true, 0, null, 1));
                _columnsMessage.put("text", new r1.w.m.c.a_2("text", "TEXT", false, 0, null, 1));
                _columnsMessage.put("attributes", new r1.w.m.c.a_2("attributes", "TEXT", false, 0, null, 1));
                HashSet<r1.w.m.c.b> _foreignKeysMessage = new HashSet<>(0);
                HashSet<r1.w.m.c.d> _indicesMessage = new HashSet<>(3);
                _indicesMessage.add(new r1.w.m.c.d("index_message_chatId", false, Arrays.asList("chatId")));
                _indicesMessage.add(new r1.w.m.c.d("index_message_localId", true, Arrays.asList("localId")));
                _indicesMessage.add(new r1.w.m.c.d("index_message_type", false, Arrays.asList("type")));
                r1.w.m.c _infoMessage = new r1.w.m.c("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                r1.w.m.c _existingMessage = r1.w.m.c.a(_db, "message");
                if (!_infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.b(false, "message(com.obvovik.base.entity.MessageEntity).\n Expected:\n" + _infoMessage + "\n Found:\n" + _existingMessage);
                }
                HashMap<String, r1.w.m.c.a_2> _columnsUser = new HashMap<>(6);
                _columnsUser.put("uid", new r1.w.m.c.a_2("uid", "TEXT", true, 1, null, 1));
                _columnsUser.put("avatar", new r1.w.m.c.a_2("avatar", "TEXT", false, 0, null, 1));
                _columnsUser.put("decorateIcon", new r1.w.m.c.a_2("decorateIcon", "TEXT", false, 0, null, 1));
                _columnsUser.put("exAvatar", new r1.w.m.c.a_2("exAvatar", "TEXT", false, 0, null, 1));
                _columnsUser.put("name", new r1.w.m.c.a_2("name", "TEXT", false, 0, null, 1));
                _columnsUser.put("sex", new r1.w.m.c.a_2("sex", "TEXT", false, 0, null, 1));
                HashSet<r1.w.m.c.b> _foreignKeysUser = new HashSet<>(0);
                HashSet<r1.w.m.c.d> _indicesUser = new HashSet<>(0);
                r1.w.m.c _infoUser = new r1.w.m.c("user", _columnsUser, _foreignKeysUser, _indicesUser);
                r1.w.m.c _existingUser = r1.w.m.c.a(_db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.b(false, "user(com.obvovik.base.entity.UserEntity).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
                HashMap<String, r1.w.m.c.a_2> _columnsConversation = new HashMap<>(14);
                _columnsConversation.put("chatId", new r1.w.m.c.a_2("chatId", "TEXT", true, 1, null, 1));
                _columnsConversation.put("type", new r1.w.m.c.a_2("type", "TEXT", false, 0, null, 1));
                _columnsConversation.put("name", new r1.w.m.c.a_2("name", "TEXT", false, 0, null, 1));
                _columnsConversation.put("icon", new r1.w.m.c.a_2("icon", "TEXT", false, 0, null, 1));
                _columnsConversation.put("toUid", new r1.w.m.c.a_2("toUid", "TEXT", false, 0, null, 1));
                _columnsConversation.put("toUserAccid", new r1.w.m.c.a_2("toUserAccid", "TEXT", false, 0, null, 1));
                _columnsConversation.put("groupId", new r1.w.m.c.a_2("groupId", "TEXT", false, 0, null, 1));
                _columnsConversation.put("lastMessageId", new r1.w.m.c.a_2("lastMessageId", "TEXT", false, 0, null, 1));
                _columnsConversation.put("lastUpdateTime", new r1.w.m.c.a_2("lastUpdateTime", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("topWeight", new r1.w.m.c.a_2("topWeight", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("unreadCount", new r1.w.m.c.a_2("unreadCount", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("status", new r1.w.m.c.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("mentionCount", new r1.w.m.c.a_2("mentionCount", "INTEGER", true, 0, null, 1));
                _columnsConversation.put("ext", new r1.w.m.c.a_2("ext", "TEXT", false, 0, null, 1));
                HashSet<r1.w.m.c.b> _foreignKeysConversation = new HashSet<>(0);
                HashSet<r1.w.m.c.d> _indicesConversation = new HashSet<>(0);
                r1.w.m.c _infoConversation = new r1.w.m.c("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
                r1.w.m.c _existingConversation = r1.w.m.c.a(_db, "conversation");
                if (!_infoConversation.equals(_existingConversation)) {
                    return new RoomOpenHelper.b(false, "conversation(com.obvovik.base.entity.ConversationEntity).\n Expected:\n" + _infoConversation + "\n Found:\n" + _existingConversation);
                }
                HashMap<String, r1.w.m.c.a_2> _columnsUserKv = new HashMap<>(2);
                _columnsUserKv.put("key", new r1.w.m.c.a_2("key", "TEXT", true, 1, null, 1));
                _columnsUserKv.put("value", new r1.w.m.c.a_2("value", "TEXT", false, 0, null, 1));
                HashSet<r1.w.m.c.b> _foreignKeysUserKv = new HashSet<>(0);
                HashSet<r1.w.m.c.d> _indicesUserKv = new HashSet<>(0);
                r1.w.m.c _infoUserKv = new r1.w.m.c("user_kv", _columnsUserKv, _foreignKeysUserKv, _indicesUserKv);
                r1.w.m.c _existingUserKv = r1.w.m.c.a(_db, "user_kv");
                // user_kv is checked last, so passing here means all six tables matched.
                if (_infoUserKv.equals(_existingUserKv)) {
                    return new RoomOpenHelper.b(true, null);
                }
                return new RoomOpenHelper.b(false, "user_kv(com.obvovik.base.entity.UserKvEntity).\n Expected:\n" + _infoUserKv + "\n Found:\n" + _existingUserKv);
            }

            @Override
            public void e(r1.y.a.b _db) {
            }
        }, "a6d70233358d713f6e27b297d028df51", "da97b0022efa357f9829e8246728f49e");
        Context context = config.b;
        String str = config.c;
        // The open helper needs a context to find the database file, so a null context fails here
        // instead of later when the file is opened.
        if (context != null) {
            return config.a.a(new r1.y.a.c.b(context, str, hVar));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Double-checked locking: after the first build, callers take the unlocked read; the lock only
     * makes sure one instance is created.
     */
    @Override
    public ConversationCallback messageDao() {
        ConversationCallback conversationCallback;
        if (this.stickerDao != null) {
            return this.stickerDao;
        }
        synchronized (this) {
            if (this.stickerDao == null) {
                this.stickerDao = new MessageDaoImpl(this);
            }
            // Read under the lock so the returned value is the one another thread may have just
            // stored.
            conversationCallback = this.stickerDao;
        }
        return conversationCallback;
    }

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
