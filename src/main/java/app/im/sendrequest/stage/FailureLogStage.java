/*
 * Ends a request whose status is one of the failed statuses by undoing its pending mark and
 * reporting the failure; the router calls it, and nothing is dispatched after it.
 */
package app.im.sendrequest.stage;

import android.util.Log;

import com.obvovik.im.datamodel.exception.IMException;
import com.obvovik.im.log.IMLogClient;

import app.ui.common.UserSession;
import app.buffer.AppMessage;
import app.buffer.MessageStatus;
import app.cache.PendingKeyRegistry;
import app.cache.SaveRecordTask;
import app.chat.messages.MessageListData;
import app.core.im.client.ChatroomApi;
import app.im.sendrequest.PendingMessageRequest;
import app.common.ListUtilsHelper;
import app.util.ViewUtils;
import logging.LogEvent;

/**
 * Runs for every status in FAILED_STATUSES. It drops the pending key, stores the failed status and
 * rebuilds the message's row, then logs an "im-error" event.
 */
public class FailureLogStage implements Stage {
    @Override
    public void process(PendingMessageRequest request) {
        this.removePending(request);
        AppMessage message = request.pendingMessage;
        // The failed status is stored and the row rebuilt with it: the fail mark, whose tap resends.
        if (message.chatToken.hasChatId()) {
            ViewUtils.runInDatabase(new SaveRecordTask(message.toMessageRecord()));
        }
        MessageListData.instance.updateMessage(message);
        // A status with no entry in STATUS_NAMES shows as an empty name here.
        String desc = String.format("chatId=%s, status=%s", new Object[]{message.chatToken.getChatId(), ListUtilsHelper.nullToEmpty(MessageStatus.STATUS_NAMES.get(message.status))});
        Throwable exception = request.exception;
        String type = "unknown";
        // The error message and full stack trace are appended only when there is an exception,
        // giving for example "chatId=c1, status=<name>, error=<message>, detail=<trace>".
        if(exception != null) {
            String stackTraceString = Log.getStackTraceString(request.exception);
            String targetStatus = String.format(", error=%s, detail=%s", new Object[]{request.exception.getMessage(), stackTraceString});
            desc = desc + targetStatus;
        }

        // Only these four statuses use their status name as the type. Status 6 is the one
        // SendStage sets on an SDK error, so a failed send logs that name, while any other failure
        // keeps "unknown".
        if(message.status == 6 || message.status == 11 || message.status == 8 || message.status == 9) {
            type = MessageStatus.STATUS_NAMES.get(message.status);
        }

        // The code is computed from exception, which can be null here, so every failure event
        // carries a code field.
        int code = IMException.getIMExceptionCode(exception);
        LogEvent event = new LogEvent("im-error");
        event.put("op", "send");
        event.put("type", type);
        event.put("code", Integer.valueOf(code));
        event.put("desc", desc);
        event.put("sUid", UserSession.instance.userId);
        event.put("rUid", message.chatToken.getTargetUid());
        event.put("vendor_type", ChatroomApi.instance.getVendorType());
        IMLogClient.getInstance().log(event);
    }

    /**
     * Called first in process, so the pending key is gone before any store or row update happens.
     */
    public void removePending(PendingMessageRequest request) {
        PendingKeyRegistry.instance.keys.remove(request.pendingMessage.localId);
    }
}
