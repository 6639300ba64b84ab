/*
 * Declares the Room access contract for the conversation table, plus a helper that turns a JSON
 * object into a ConversationEntity. ConversationDaoImpl binds and runs the SQL written on the
 * abstract methods. fromJson first reads the stored row through ConversationByIdQuery, so columns
 * the JSON does not carry survive a refresh from JSON.
 */
package app.conversation.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.util.ViewUtils;

import app.db.entity.ConversationEntity;

import in.srain.cube.request.JsonData;

@Dao
public abstract class ConversationDao {

    public static ConversationEntity fromJson(JsonData json) {
        String chatId = json.optString("chatId");
        ConversationEntity convEntity = (ConversationEntity) ViewUtils.runQuery(new ConversationByIdQuery(chatId));
        // Starting from the stored row keeps lastMessageId, lastUpdateTime, topWeight, unreadCount
        // and mentionCount, none of which the JSON sets. With no stored row, those fields keep the
        // new entity's defaults.
        if (convEntity == null) {
            convEntity = new ConversationEntity();
        }

        convEntity.chatId = chatId;
        convEntity.type = json.optString("type");
        convEntity.toUserAccid = json.optString("toUserAccid");
        convEntity.groupId = json.optString("groupId");
        convEntity.name = json.optString("name");
        convEntity.icon = json.optString("icon");
        // toUid is read from the id inside the nested toUser object.
        convEntity.toUid = json.optJson("toUser").optString("id");
        convEntity.ext = json.optJson("ext").toString();
        convEntity.status = json.optInt("status");
        return convEntity;
    }

    @Query("SELECT * FROM conversation WHERE chatId = :chatId LIMIT 1")
    public abstract ConversationEntity findById(String chatId);

    @Query("UPDATE conversation SET lastMessageId = :messageId, lastUpdateTime = :time WHERE chatId = :chatId")
    public abstract void updateLastMessage(String chatId, String messageId, long time);

    /**
     * Only the bits set in mask change. With status 1010, mask 0110 and new status 0100, the old
     * bits outside the mask give 1000 and the masked new bits give 0100, so the row becomes 1100.
     */
    @Query("UPDATE conversation SET status = (status & ~:mask) | (:status & :mask) WHERE chatId = :chatId")
    public abstract void updateStatus(String chatId, int mask, int status);

    /** Inserts or replaces the row of {@code entity}. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ConversationEntity entity);

    /**
     * Single chats with unread messages updated since {@code sinceTime}, except {@code chatId},
     * newest first.
     */
    @Query("SELECT * FROM conversation WHERE type = 'SINGLE' AND unreadCount > 0 AND lastUpdateTime >= :sinceTime AND chatId != :chatId ORDER BY lastUpdateTime DESC")
    public abstract java.util.List<ConversationEntity> loadPrivateConversation(long sinceTime, String chatId);
}
