/*
 * Models one chat message as the app holds it. It is built either locally for sending or from a
 * stored MessageEntity, and toMessageRecord turns it back into a MessageEntity. The id type string
 * is converted to and from its integer code through MessageTypes' two maps. The payload is stored
 * as its JSON text with version 2, so MessagePayload.fromBridge can rebuild it. Identity is the id
 * alone, so two instances with the same id are equal whatever else differs.
 */
package app.buffer;

import android.text.TextUtils;

import app.ui.common.UserSession;
import app.db.entity.ConversationEntity;
import app.db.entity.MessageEntity;
import app.im.log.ChatToken;
import app.cache.ConversationManager;
import app.context.CommonHelper;
import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import java.util.UUID;

import app.common.ListUtilsHelper;

import time.ServerClock;

/**
 * <p>Description  : 消息（与服务端交流的消息）</p>
 */
public class AppMessage {
  /**
   * Sole key for equals and hashCode; the local constructors fill it with a random UUID and copy
   * the same value into localId.
   */
  public final String id;
  /**
   * One of the MessageTypes names; toMessageRecord throws if it has no integer code there.
   */
  public final String idType;
  public final String vendorCid;
  public final String localId;
  public final long time;
  /**
   * The local constructors start it equal to time; unlike time it stays mutable.
   */
  public long displayTime;
  public final String senderUid;
  public final ChatToken chatToken;
  public MessagePayload payload;
  public final int syncPoint;
  public final boolean localOnly;
  public final boolean notifyOnSend;
  public int readReceipt;
  /**
   * Numeric send state whose codes and names are listed in MessageStatus; local messages start at
   * 0.
   */
  public int status;
  public JsonData attributes;

  /**
   * True for chat rooms: the local constructors copy payload.fromHistory, while the entity
   * constructor checks the cached conversation type.
   */
  public boolean chatroom;
  public boolean chatroomNotification;

  /**
   * Reads a copy of the payload attributes: attrs {"newTip": false} returns false, and attrs
   * without the key return true.
   */
  public boolean shouldShowTip() {
    JsonData attributes = payload.getAttrs();
    if (attributes.has("newTip")) {
      return attributes.optBoolean("newTip");
    }
    return true;
  }


  /**
   * 构造方法：使用指定的时间创建本地消息
   */
  public AppMessage(ChatToken convId, MessagePayload payload, long time) {
    // Same setup as the constructor below except that the caller supplies the timestamp: a fresh
    // UUID as both id and localId, no vendor cid, sync point 0 and status 0.
    String id = UUID.randomUUID().toString();
    String userId = UserSession.instance.userId;

    this.id = id;
    this.idType = MessageTypes.LOCAL;
    this.vendorCid = "";
    this.localId = id;
    this.time = time;
    this.displayTime = this.time;
    this.senderUid = ListUtilsHelper.hashOf(userId);
    this.chatToken = convId;
    this.payload = payload;
    this.syncPoint = 0;
    this.localOnly = false;
    this.notifyOnSend = false;
    this.readReceipt = 1;
    this.status = 0;
    this.attributes = JsonData.newMap();
    this.chatroom = payload.fromHistory;
  }

  /**
   * 构造方法：使用当前时间创建本地消息
   */
  public AppMessage(final ChatToken convId, MessagePayload payload) {
    String id = UUID.randomUUID().toString();
    // The timestamp comes from ServerClock.
    long ts = ServerClock.getInstance().currentTime().getTime();
    String userId = UserSession.instance.userId;

    this.id = id;
    this.idType = MessageTypes.LOCAL;
    this.vendorCid = "";
    this.localId = id;
    this.time = ts;
    this.displayTime = this.time;
    this.senderUid = ListUtilsHelper.hashOf(userId);
    this.chatToken = convId;
    this.payload = payload;
    this.syncPoint = 0;
    this.localOnly = false;
    this.notifyOnSend = false;
    this.readReceipt = 1;
    this.status = 0;
    this.attributes = JsonData.newMap();
    this.chatroom = payload.fromHistory;
  }

  /**
   * 构造方法：由数据库记录创建
   */
  public AppMessage(MessageEntity message) {
    this.id = message.id;

    // The stored integer type must have a name in MessageTypes.typeNames; an unknown code aborts
    // the load with IllegalArgumentException.
    String messageType = MessageTypes.typeNames.get(message.idType);
    if (messageType == null) {
      throw new IllegalArgumentException(String.format("unsupported int type %s", message.idType));
    }
    this.idType = messageType;
    this.vendorCid = message.cid;
    this.localId = message.localId;
    this.time = message.time;
    this.displayTime = message.displayTime;
    this.senderUid = ListUtilsHelper.hashOf(message.senderUid);
    this.chatToken = ChatToken.create(message.chatId, message.targetUid);
    // Throws IllegalStateException when no bridge is registered for the stored payloadVersion.
    this.payload = MessagePayload.fromBridge(message);
    this.syncPoint = message.syncPoint;
    this.localOnly = message.invisible;
    this.notifyOnSend = message.invisibleLastContent;
    this.readReceipt = message.readReceipt;
    this.status = message.status;
    // An empty or null attributes string yields a fresh empty map instead of being parsed.
    this.attributes = TextUtils.isEmpty(message.attributes) ? JsonData.newMap() : JsonData.create(message.attributes);

    // Chat room status comes from the cached conversation: only the CHATROOM and LIVEROOM types
    // set it, and a conversation missing from the cache yields false.
    ConversationEntity c = ConversationManager.instance.getConversation(this.chatToken.getChatId());
    if (c != null && ("CHATROOM".equals(c.type) || "LIVEROOM".equals(c.type))) {
      chatroom = true;
    } else {
      chatroom = false;
    }
  }

  public MessageEntity toMessageRecord() {
    MessageEntity message = new MessageEntity();
    message.id = this.id;
    // Inverse of the constructor's typeNames lookup; an idType with no code throws before the
    // remaining fields are copied.
    Integer messageTypes = MessageTypes.typeCodes.get(this.idType);
    if (messageTypes == null) {
      throw new IllegalArgumentException(String.format("unsupported string type %s", this.idType));
    }
    message.idType = messageTypes;
    message.cid = this.vendorCid;
    message.localId = this.localId;
    message.time = this.time;
    message.displayTime = this.displayTime;
    message.senderUid = this.senderUid;
    message.chatId = this.chatToken.getChatId();
    message.targetUid = this.chatToken.getTargetUid();
    // 消息体
    message.content = this.payload.toString();
    // 与 MessagePayload 中注册的版本一致
    message.payloadVersion = 2;
    message.type = this.payload.type;
    message.mentionAll = this.payload.mentionAll;
    message.mentioned = this.payload.mentionsSelf();
    // mentionListString is left unset when nobody is mentioned.
    if (!ViewUtils.isEmpty(this.payload.mentionList)) {
      message.mentionListString = this.payload.toMentionListJson().toString();
    }
    message.syncPoint = this.syncPoint;
    // localOnly and notifyOnSend are written back to the same entity columns the entity
    // constructor reads them from.
    message.invisible = this.localOnly;
    message.invisibleLastContent = this.notifyOnSend;

    message.readReceipt = this.readReceipt;
    message.text = this.payload.text;
    message.status = this.status;
    message.attributes = this.attributes.toString();
    return message;
  }

  //---------------------------------------- Java : equals / hashCode / toString ----------------------------------------

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    // Exact class comparison, so a subclass instance never equals an AppMessage, even with the
    // same id.
    if (object == null || AppMessage.class != object.getClass()) return false;
    AppMessage that = (AppMessage) object;
    return TextUtils.equals(id, that.id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }


  @Override
  public String toString() {
    // Omits localOnly and notifyOnSend; readReceipt and status appear under the labels
    // mReadReceipt and mStatus.
    StringBuilder builder = CommonHelper.INSTANCE.newBuilderFromString("AppMessage{id='");
    CommonHelper.INSTANCE.appendMixed(builder, this.id, '\'', ", idType='");
    CommonHelper.INSTANCE.appendMixed(builder, this.idType, '\'', ", vendorCid='");
    CommonHelper.INSTANCE.appendMixed(builder, this.vendorCid, '\'', ", localId='");
    CommonHelper.INSTANCE.appendMixed(builder, this.localId, '\'', ", time=");
    builder.append(this.time);
    builder.append(", displayTime=");
    builder.append(this.displayTime);
    builder.append(", senderUid='");
    CommonHelper.INSTANCE.appendMixed(builder, this.senderUid, '\'', ", chatToken=");
    builder.append(this.chatToken).append(", payload=").append(this.payload).append(", syncPoint=").append(this.syncPoint);
    builder.append(", attributes=").append(this.attributes);
    builder.append(", mReadReceipt=").append(this.readReceipt).append(", mStatus=").append(this.status).append(", chatroom=");
    builder.append(this.chatroom).append(", chatroomNotification=");
    return CommonHelper.INSTANCE.appendBoolChar(builder, this.chatroomNotification, '}');
  }
}
