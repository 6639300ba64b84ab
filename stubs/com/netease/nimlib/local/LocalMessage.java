// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: the message object of the
// in-process replacement. Not part of NIM's API; LocalNim and the builders create it.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** A message held by the local store. */
public class LocalMessage implements IMMessage {
    private static final AtomicLong SERVER_IDS = new AtomicLong(1);

    private final String uuid;
    private long serverId;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private String fromNick;
    private final MsgTypeEnum msgType;
    private volatile MsgStatusEnum status;
    private MsgDirectionEnum direct;
    private final String content;
    private long time;
    private final MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private CustomMessageConfig config;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private MemberPushOption memberPushOption;
    private NIMAntiSpamOption antiSpamOption;
    private volatile boolean remoteRead;
    private boolean clientAntiSpam;
    private String env;

    public LocalMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount,
            MsgDirectionEnum direct, MsgTypeEnum msgType, String content, MsgAttachment attachment, long time) {
        this.uuid = uuid == null ? UUID.randomUUID().toString().replace("-", "") : uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
        this.status = direct == MsgDirectionEnum.Out ? MsgStatusEnum.draft : MsgStatusEnum.unread;
    }

    /** A new message from the logged-in account to sessionId. */
    public static LocalMessage outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
            String content, MsgAttachment attachment) {
        return new LocalMessage(null, sessionId, sessionType, LocalNim.get().getAccount(), MsgDirectionEnum.Out,
                msgType, content, attachment, System.currentTimeMillis());
    }

    /**
     * A message another user sent to this account (P2P: sessionId is that user; team or chat room:
     * sessionId is the team / room). Hand it to LocalNim.deliverIncoming.
     */
    public static LocalMessage incoming(String fromAccount, String sessionId, SessionTypeEnum sessionType,
            MsgTypeEnum msgType, String content, MsgAttachment attachment, long time) {
        return new LocalMessage(null, sessionId, sessionType, fromAccount, MsgDirectionEnum.In, msgType, content,
                attachment, time);
    }

    void assignServerId() {
        if (serverId == 0) serverId = SERVER_IDS.getAndIncrement();
    }

    void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    public boolean isClientAntiSpam() {
        return clientAntiSpam;
    }

    @Override public String getUuid() { return uuid; }
    @Override public long getServerId() { return serverId; }
    @Override public String getSessionId() { return sessionId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public String getFromAccount() { return fromAccount; }
    @Override public void setFromAccount(String account) { this.fromAccount = account; }
    @Override public String getFromNick() { return fromNick; }
    @Override public int getFromClientType() { return 1; }
    @Override public MsgTypeEnum getMsgType() { return msgType; }
    @Override public MsgStatusEnum getStatus() { return status; }
    @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
    @Override public MsgDirectionEnum getDirect() { return direct; }
    @Override public String getContent() { return content; }
    @Override public long getTime() { return time; }
    @Override public MsgAttachment getAttachment() { return attachment; }
    @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }
    @Override public Map<String, Object> getLocalExtension() { return localExtension; }
    @Override public CustomMessageConfig getConfig() { return config; }
    @Override public String getPushContent() { return pushContent; }
    @Override public Map<String, Object> getPushPayload() { return pushPayload; }
    @Override public MemberPushOption getMemberPushOption() { return memberPushOption; }
    @Override public NIMAntiSpamOption getNIMAntiSpamOption() { return antiSpamOption; }
    @Override public boolean isRemoteRead() { return remoteRead; }
    @Override public void setClientAntiSpam(boolean hit) { this.clientAntiSpam = hit; }
    @Override public void setEnv(String env) { this.env = env; }
    @Override public String getEnv() { return env; }

    @Override
    public String toString() {
        return "LocalMessage{uuid=" + uuid + ", session=" + sessionType + ":" + sessionId + ", from=" + fromAccount
                + ", type=" + msgType + ", status=" + status + ", time=" + time + "}";
    }
}
