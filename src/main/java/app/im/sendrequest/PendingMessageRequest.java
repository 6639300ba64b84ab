/*
 * Carries one outgoing message through the send stages. send() marks its local id as pending and
 * shows it in the message list. When the message already has a chat id, it also hands the request
 * to ChatroomApi.onSendRequest on the database executor. It then adds the request to the shared
 * send queue and submits that queue's runner. The stages later fill successMessage or exception
 * and change the message status, which routes the request onward.
 */
package app.im.sendrequest;

import app.buffer.AppMessage;
import app.cache.PendingKeyRegistry;
import app.core.im.client.ChatroomApi;
import app.concurrent.QueuedTaskRunner;
import app.chat.messages.MessageListData;
import app.threading.AppExecutors;

public class PendingMessageRequest {

    public final AppMessage pendingMessage;

    public AppMessage successMessage;
    public Throwable exception;
    /**
     * When true, send() updates the row already on screen instead of adding a new one.
     */
    public boolean resend;

    /**
     * Sent as createFrom when SendPipeline has to create the conversation on the server.
     */
    public String fromType = "";
    public boolean chatRoom = false;

    public PendingMessageRequest(AppMessage pendingMessage) {
        chatRoom = pendingMessage.chatroom;
        this.pendingMessage = pendingMessage;
    }

    public void send() {
        ChatroomApi api = ChatroomApi.instance;
        PendingKeyRegistry.instance.keys.add(pendingMessage.localId);
        // Show the pending message in the message list before it is queued
        if (resend) {
            MessageListData.instance.updateMessage(pendingMessage);
        } else {
            MessageListData.instance.onNewMessage(pendingMessage, false);
        }
        if (pendingMessage.chatToken.hasChatId()) { // else SendPipeline saves it once it has created the chat
            AppExecutors.executeDb(() -> api.onSendRequest(this));
        }
        QueuedTaskRunner sendQueue = api.sendQueue;
        sendQueue.queue.add(this);
        sendQueue.executor.submit(sendQueue);
    }

    public String getChatId() {
        return pendingMessage.chatToken.getChatId();
    }

    @Override
    public String toString() {
        return "MessageRequest{"
                + "pendingMessage=" + pendingMessage
                + ", mSuccessMessage=" + successMessage
                + ", mException=" + exception
                + ", mResend=" + resend
                + ", mTypeForLog='" + null + '\''
                + ", mFromType='" + fromType + '\''
                + ", charroom=" + chatRoom
                + '}';
    }
}
