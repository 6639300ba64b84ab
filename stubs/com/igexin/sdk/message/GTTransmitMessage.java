// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: initialize registers this device
// under a local client id; nothing is delivered by itself (a test can call a GTIntentService directly).
package com.igexin.sdk.message;

/** A pass-through message: raw payload bytes. */
public class GTTransmitMessage {
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
