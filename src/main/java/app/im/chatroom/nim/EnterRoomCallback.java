/*
 * Adapts the SDK's chat room enter callback to the app's RequestCallback2. On success it reports
 * the room id; a failure code or an exception is reported as an error.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import app.request.RequestCallback2;

public class EnterRoomCallback implements RequestCallback<EnterChatRoomResultData> {
  public final RequestCallback2<String> callback;
  public final String roomId;

  public EnterRoomCallback(NimChatService service, RequestCallback2<String> callback, String roomId) {
    this.callback = callback;
    this.roomId = roomId;
  }

  @Override
  public void onSuccess(EnterChatRoomResultData param) {
    // The SDK result data is ignored, so callers receive only the room id given at construction.
    callback.onSuccess(roomId);
  }

  @Override
  public void onFailed(int code) {
    callback.onError(new IllegalStateException("NimClient.enter chat room failure, code: " + code));
  }

  @Override
  public void onException(Throwable exception) {
    callback.onError(exception);
  }
}
