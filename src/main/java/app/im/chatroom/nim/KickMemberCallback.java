/*
 * Adapts the SDK's kick-member callback to RequestCallback2. Because the SDK result is Void,
 * success delivers a plain placeholder object, and failure codes or exceptions become errors.
 */
package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallback;

import app.request.RequestCallback2;

public class KickMemberCallback implements RequestCallback<Void> {
  public final RequestCallback2<Object> callback;

  public KickMemberCallback(NimChatService service, RequestCallback2<Object> callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(Void param) {
    callback.onSuccess(new Object());
  }

  @Override
  public void onFailed(int code) {
    // The failure code is kept only in the exception's message text.
    callback.onError(new IllegalStateException("NimClient.kickMember failure, code: " + code));
  }

  @Override
  public void onException(Throwable exception) {
    callback.onError(exception);
  }
}
