/*
 * Handles a message list lookup by logging the list in debug mode and passing only its first
 * message to an ImCallback.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util.ViewUtils;
import app.im.log.ImCallback;
import app.im.message.ImMessageConverter;

import java.util.List;

public class ListQueryCallback extends RequestCallbackWrapper {
  public final String key;
  public final ImCallback<IMMessage> callback;

  public ListQueryCallback(NimChatService proxy, String key, ImCallback<IMMessage> callback) {
    this.key = key;
    this.callback = callback;
  }

  @Override
  public void onResult(int code, Object result, Throwable exception) {
    List<IMMessage> msg = (List<IMMessage>) result;
    ImMessageConverter.describeMessagesIfDebug(msg);
    // Success is decided by ViewUtils.isEmpty on the list, not by the code. Code 200 with an empty
    // list reports false and null, while a non-empty list with an error code reports true plus the
    // IMException.
    boolean status = !ViewUtils.isEmpty(msg);
    callback.onResult(status, ViewUtils.isEmpty(msg) ? null : msg.get(0), NimChatService.toException(code, exception));
  }
}
