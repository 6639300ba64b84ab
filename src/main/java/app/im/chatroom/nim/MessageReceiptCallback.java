/*
 * Watches the outcome of a send request for one message. It logs the message and, only when the
 * code is not 200, completes that message's pending send callback with an IMException.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.im.message.ImMessageConverter;

public class MessageReceiptCallback extends RequestCallbackWrapper {
  public final NimChatService service;
  public final IMMessage message;

  public MessageReceiptCallback(NimChatService service, IMMessage message) {
    this.service = service;
    this.message = message;
  }

  @Override
  public void onResult(int code, Object o, Throwable throwable) {
    ImMessageConverter.describeMessage(message);
    // Successful sends are not completed here; onMessageSent and onChatRoomMessageSent do that.
    if (code != 200) {
      service.completeMessage(message, NimChatService.toException(code, throwable));
    }
  }
}
