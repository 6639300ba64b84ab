/*
 * Completes a user list request for the stored accounts by casting the result to a list and
 * joining the accounts with commas; nothing is passed on.
 */
package app.im.chatroom.nim;

import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallbackWrapper;

import java.util.List;

public class UserListCallback extends RequestCallbackWrapper {

  public final List accounts;

  public UserListCallback(NimChatService proxy, List list) {
    this.accounts = list;
  }

  @Override
  public void onResult(int i, Object o, Throwable throwable) {
    List<?> members = (List<?>) o;
    TextUtils.join(",", accounts);
  }
}
