/*
 * Hands a request to the NetEase IM SDK and turns the outcome into status 5 with successMessage,
 * or status 6 with exception, then routes it on. The request first passes through AsyncRunner.
 * sendMessage then builds the SDK message and conversation, registers a callback under the message
 * uuid, and sends through the chat room service or the regular message service.
 */
package app.im.sendrequest.stage;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.im.log.ImCallback;
import app.buffer.AppMessage;
import app.model.vendor.NimConversation;
import app.model.vendor.VendorConversationUnique;
import app.core.im.client.ChatroomApi;
import app.im.conversation.BaseImClient;
import app.im.chatroom.nim.MessageReceiptCallback;
import app.im.chatroom.nim.NimChatService;
import app.im.sendrequest.PendingMessageRequest;
import app.async.AsyncRunner;
import lib.base.core.service.callback.ResultCallback;

public class SendStage implements Stage {
    public SendStage() {
    }

    @Override
    public void process(final PendingMessageRequest request) {
        final ResultCallback cb = new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                // Records the failure for FailureLogStage, which logs this exception under status
                // 6.
                request.exception = e;
                request.pendingMessage.status = 6;
                StageRouter.dispatch(request);
            }

            @Override
            public void onSuccess(Object outOk) {
                // The SDK result is the confirmed copy that SuccessLogStage saves in place of the
                // pending message.
                request.successMessage = (AppMessage) outOk;
                request.pendingMessage.status = 5;
                StageRouter.dispatch(request);
            }
        };
        // passThrough returns the request unchanged, so the send itself happens in the result step
        // of runAsync.
        AsyncRunner.runAsync(() -> passThrough(request), result -> sendMessage(cb, (PendingMessageRequest) result));
    }

    public void sendMessage(ResultCallback cb, PendingMessageRequest r) {
        AppMessage pendingMessage = r.pendingMessage;
        ChatroomApi api = ChatroomApi.instance;
        ImCallback<AppMessage> resultCallback = (success, result, error) -> {
            if(success) {
                cb.onSuccess(result);
            } else if(error != null) {
                cb.onError(error);
            }
        };
        BaseImClient client = (BaseImClient) api.imClient;
        // Each build step runs through runSafely with resultCallback; a null result from either
        // step ends sendMessage without sending anything.
        Object vendorMessage = client.runSafely(resultCallback, () -> client.buildNimMessage(pendingMessage), null);
        if(vendorMessage != null) {
            VendorConversationUnique vendorConversation = (VendorConversationUnique) client.runSafely(resultCallback, () -> client.resolveConversation(pendingMessage), null);
            if(vendorConversation != null) {
                // Results flow from dispatcher to client.dispatchResult, then to resultHandler and
                // BaseImClient.onSentCallback, and finally to resultCallback, which calls cb.
                ImCallback<AppMessage> resultHandler = (success, result, error) -> BaseImClient.onSentCallback(pendingMessage, resultCallback, success, result, error);
                ImCallback dispatcher = (success, result, error) -> client.dispatchResult(resultHandler, resultCallback, success, result, error);
                NimChatService nimService = (NimChatService) client;
                NimConversation nimConversation = (NimConversation) vendorConversation;
                IMMessage message = (IMMessage) vendorMessage;
                // The callback is looked up by uuid once the receipt arrives
                nimService.pendingCallbacks.put(message.getUuid(), dispatcher);
                MessageReceiptCallback receiptCallback = new MessageReceiptCallback(nimService, message);
                // Chat room messages go to ChatRoomService; every other IMMessage goes to
                // MsgService.
                if(message instanceof ChatRoomMessage) {
                    NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage) message, false)
                            .setCallback(receiptCallback);
                } else {
                    NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(receiptCallback);
                }
            }
        }
    }

    public PendingMessageRequest passThrough(PendingMessageRequest request) {
        return request;
    }
}
