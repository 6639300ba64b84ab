/*
 * Holds one chat message row in public fields that are read and written directly, with no checks
 * and no set defaults. A new instance therefore starts with null strings, zero numbers and false
 * flags until something fills it.
 */
package app.db.entity;

public class MessageEntity {
    public String id;
    public String localId;
    public String cid;
    public String senderUid;
    public String targetUid;
    public int type;
    public long time;

    public String content;
    public boolean mentionAll;
    public boolean mentioned;
    public String mentionListString;
    public int ioType;
    public int status;
    public int idType;

    public String chatId;
    public int syncPoint;
    public int payloadVersion;
    public long displayTime;
    public boolean invisible;
    public boolean invisibleLastContent;

    public int readReceipt;

    public String text;

    public String attributes;
    /** The IM vendor the row came from (1 = NetEase NIM); kept in memory only, the DAO does not store it. */
    public int vendorType;


    /**
     * Lists every field except mentioned and vendorType, so those two never appear in logs built
     * from this text.
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
                "id='" + id + '\'' +
                ", localId='" + localId + '\'' +
                ", cid='" + cid + '\'' +
                ", senderUid='" + senderUid + '\'' +
                ", targetUid='" + targetUid + '\'' +
                ", type=" + type +
                ", time=" + time +
                ", content='" + content + '\'' +
                ", mentionAll=" + mentionAll +
                ", mentionListString='" + mentionListString + '\'' +
                ", ioType=" + ioType +
                ", status=" + status +
                ", idType=" + idType +
                ", chatId='" + chatId + '\'' +
                ", syncPoint=" + syncPoint +
                ", payloadVersion=" + payloadVersion +
                ", displayTime=" + displayTime +
                ", invisible=" + invisible +
                ", invisibleLastContent=" + invisibleLastContent +
                ", readReceipt=" + readReceipt +
                ", text='" + text + '\'' +
                ", attributes='" + attributes + '\'' +
                '}';
    }
}
