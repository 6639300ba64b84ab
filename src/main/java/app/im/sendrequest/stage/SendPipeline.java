/*
 * Runs the checks a status 0 request needs before it is sent. It first waits for the IM login,
 * then makes sure the message has a chat id, creating the conversation on the server if needed.
 * Checks run in list order and report failure only by changing the message status. process stops
 * at the first change and dispatches with that status, or sets status 1 when every check leaves
 * the status alone.
 */
package app.im.sendrequest.stage;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.obvovik.im.data.ConversationCreateHandler;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import app.im.log.ChatToken;
import app.cache.ConversationCache;
import app.cache.ConversationManager;
import app.core.im.client.ChatroomApi;
import app.im.chatroom.nim.NimChatService;
import app.chat.endpoints.ChatUrls;
import app.im.sendrequest.PendingMessageRequest;
import app.chat.messages.MessageListData;
import app.permission.dialog.CollectionUtils;

import in.srain.cube.request.RequestData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SendPipeline implements Stage {
    /**
     * Filled once by the constructor, so the login check always runs before conversation creation.
     */
    public final List<Check> handlers = new LinkedList<>();
    public interface Check {
        void handle(PendingMessageRequest request);
    }
    // Waits up to 15 seconds for the client to finish logging in
    public static void checkLoginStatus(PendingMessageRequest request, int attempt) {
        NimChatService nimService = (NimChatService) ChatroomApi.instance.imClient;
        String status = nimService.statusToString(NIMClient.getStatus());
        if(status.equals("logined")) {
            // Client is logged in
        } else if(status.equals("unlogin") || status.equals("logining") || status.equals("disconnected") || status.equals("connecting")) {
            // Each waiting state sleeps one second and retries with attempt + 1. Attempts 0
            // through 14 sleep, for up to 15 seconds in all, and attempt 15 gives up with status
            // 17.
            if(attempt < 15) {
                try {
                    TimeUnit.SECONDS.sleep(1L);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and keeps the thread's interrupt flag.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    request.pendingMessage.status = 17;
                    return;
                }
                checkLoginStatus(request, attempt + 1);
            } else {
                // Client remains disconnected
                request.pendingMessage.status = 17;
            }
        } else {
            // Any other state name fails at once, without waiting.
            request.pendingMessage.status = 17;
        }
    }

    public SendPipeline() {
        this.handlers.add(InitialStage.INSTANCE);
        this.handlers.add(SendPipeline::fetchRemoteConversation);
    }

    public static void fetchRemoteConversation(PendingMessageRequest request) {
        ChatToken toUuid = request.pendingMessage.chatToken;
        // Only a message with no chat id but a target uid needs a conversation; a message with
        // neither falls through to status 12 below.
        if(!toUuid.hasChatId() && !TextUtils.isEmpty(toUuid.getTargetUid())) {
            ConversationManager manager = ConversationManager.instance;
            String uid = toUuid.getTargetUid();
            String fromType = request.fromType;
            CollectionUtils.checkNotMainThread();
            String chatId = ConversationCache.instance.chatIdByUid.get(uid);
            // A cached chat id for the uid counts only if the conversation manager holds that
            // conversation; otherwise the conversation is created synchronously, off the main
            // thread.
            if(!TextUtils.isEmpty(uid) && !manager.containsConversation(chatId)) {
                CollectionUtils.checkNotMainThread();
                // Create the conversation on the server before sending into it
                RequestWithJsonDataReturn createRequest = new RequestWithJsonDataReturn<>();
                RequestData data = createRequest.getRequestData().setRequestUrl(ChatUrls.CREATE_CONVERSATION);
                data.addQueryData("toUid", uid);
                data.addQueryData("createFrom", fromType);
                createRequest.setRequestHandler(new ConversationCreateHandler());
                try {
                    // Failures are only printed; whether the chat exists is then judged by the
                    // token's chat id.
                    createRequest.requestSync();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (toUuid.hasChatId()) {
                    // Until now the message had no chat to be saved and shown under; it is now.
                    ChatroomApi.instance.onSendRequest(request);
                    MessageListData.instance.onNewMessage(request.pendingMessage, false);
                }
            }
        }

        if(!toUuid.hasChatId()) {
            // Status 12 stops the pipeline, because process sees that the status changed.
            request.pendingMessage.status = 12;
        }

    }

    // Stops at the first check that changes the status
    @Override
    public void process(PendingMessageRequest request) {
        int previousStatus = request.pendingMessage.status;
        Iterator<Check> iterator = this.handlers.iterator();

        boolean stopProcessing;
        do {
            if(!iterator.hasNext()) {
                // No check changed the status, so status 1 routes to RetryStage, which moves the
                // request on to sending.
                request.pendingMessage.status = 1;
                StageRouter.dispatch(request);
                return;
            }
            iterator.next().handle(request);
            stopProcessing = previousStatus != request.pendingMessage.status;
        } while(!stopProcessing);
    StageRouter.dispatch(request);
  }
}
