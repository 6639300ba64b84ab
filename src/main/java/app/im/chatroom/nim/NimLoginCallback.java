package app.im.chatroom.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.obvovik.im.datamodel.exception.IMException;

import app.im.log.ImCallback;
import app.im.token.ImTokenInfo;

/**
 * Hands the NIM login result of one token to the client's login callback: success with no data,
 * or failure with an IMException carrying the SDK's code or cause.
 */
public class NimLoginCallback implements RequestCallback<LoginInfo> {
  public final NimChatService service;
  public final ImTokenInfo token;
  public final ImCallback<Void> callback;

  public NimLoginCallback(NimChatService service, ImTokenInfo token, ImCallback<Void> callback) {
    this.service = service;
    this.token = token;
    this.callback = callback;
  }

  @Override
  public void onSuccess(LoginInfo param) {
    callback.onResult(true, null, null);
  }

  @Override
  public void onFailed(int code) {
    callback.onResult(false, null, new IMException("NIM login failure, uid: " + token.vendorUid, code));
  }

  @Override
  public void onException(Throwable exception) {
    callback.onResult(false, null, new IMException(exception));
  }
}
