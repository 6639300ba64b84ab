package app.db.entity;

import in.srain.cube.request.JsonData;

/**
 * A conversation row; status is a bit field read through hasStatusFlag, and extra holds JSON text
 * read through parseExtra.
 */
public class ConversationEntity {

    public String chatId;
    public String type;
    public String name;
    public String icon;
    public String toUid;
    public  String toUserAccid;
    public String groupId;
    public String lastMessageType;
    public String lastMessageId;

    public long lastUpdateTime;

    public long topWeight;
    public int unreadCount;
    public int status;
    public int mentionCount;
    public String extra;
    /** The table's `ext` column: the conversation's extension object as JSON text. */
    public String ext;
    public int extraFlags;

    public JsonData parseExtra() {
        return JsonData.create(extra);
    }

    public boolean isMuted() {
        // Bit value 1 of status marks the conversation as muted.
        return hasStatusFlag(1);
    }

    @Override
    public String toString() {
        return "ConversationEntity{" +
                "chatId='" + chatId + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", toUid='" + toUid + '\'' +
                ", toUserAccid='" + toUserAccid + '\'' +
                ", lastMessageId='" + lastMessageId + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", topWeight=" + topWeight +
                ", unreadCount=" + unreadCount +
                ", status=" + status +
                ", ext='" + extra + '\'' +
                '}';
    }

    public boolean hasStatusFlag(int flag) {
        // True only when every bit in flag is set, e.g. status 5 with flag 4 is true and with flag
        // 6 is false.
        return (status & flag) == flag;
    }
}
