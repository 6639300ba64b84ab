/*
 * Adapts the SDK's chat room info callback to RequestCallback2. On success it passes the room info
 * through unchanged; a failure code or an exception becomes an error.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

import app.request.RequestCallback2;

public class RoomInfoCallback implements RequestCallback<ChatRoomInfo> {
  public final RequestCallback2<ChatRoomInfo> callback;

  public RoomInfoCallback(NimChatService service, RequestCallback2<ChatRoomInfo> callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(ChatRoomInfo param) {
    callback.onSuccess(param);
  }

  @Override
  public void onFailed(int code) {
    // The failure code survives only inside the exception message.
    callback.onError(new IllegalStateException("NimClient.fetchRoomInfo failure, code: " + code));
  }

  @Override
  public void onException(Throwable exception) {
    callback.onError(exception);
  }
}
