/*
 * Receives the result of a remote message history pull and forwards it to an ImCallback as a
 * success flag, the messages and an exception built from the response code. The request parameters
 * are only kept as fields.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.im.log.ImCallback;

import java.util.Collections;
import java.util.List;

public class HistoryQueryCallback extends RequestCallbackWrapper<List<IMMessage>> {
  public final int pageSize;
  public final IMMessage anchorMessage;
  public final long anchorTime;
  // true 时按 QUERY_NEW 方向查询，否则按 QUERY_OLD 方向查询
  public final boolean isNewer;
  public final ImCallback<List<IMMessage>> callback;

  public HistoryQueryCallback(NimChatService proxy, int pageSize, IMMessage anchorMessage,
      long anchorTime, boolean isNewer, ImCallback<List<IMMessage>> callback) {
    this.pageSize = pageSize;
    this.anchorMessage = anchorMessage;
    this.anchorTime = anchorTime;
    this.isNewer = isNewer;
    this.callback = callback;
  }

  @Override
  public void onResult(int code, List<IMMessage> result, Throwable exception) {
    // A null result becomes an empty list, so the callback never receives null messages.
    if (result == null) {
      result = Collections.emptyList();
    }
    anchorMessage.getSessionId();
    anchorMessage.getTime();
    result.size();
    // Only code 200 counts as success. For example, code 408 gives status false and an IMException
    // carrying 408 and the SDK throwable.
    boolean status = code == 200;
    callback.onResult(status, result, NimChatService.toException(code, exception));
  }
}
