/*
 * Reduces an SDK request outcome to a success flag and an exception for an ImCallback, always
 * passing null data. Only code 200 counts as success.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallbackWrapper;

import app.im.log.ImCallback;
import app.im.token.ImTokenInfo;

public class ResultQueryCallback extends RequestCallbackWrapper<Object> {

  public final ImTokenInfo request;
  public final ImCallback<Object> callback;

  public ResultQueryCallback(NimChatService service, ImTokenInfo request, ImCallback<Object> callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onResult(int code, Object result, Throwable exception) {
    boolean status = code == 200;
    // The SDK result object is dropped.
    callback.onResult(status, null, NimChatService.toException(code, exception));
  }
}
