/*
 * Builds the chat API endpoint strings once, when the class is loaded, from a scheme and a host.
 * In debug builds a non-empty key_dev_mode_host preference overrides ApiUrls.currentHost.
 */
package app.chat.endpoints;

import android.text.TextUtils;

import app.context.CommonHelper;

import app.util.ViewUtils;

import app.base.env.debug.DebugConfig;

import app.font.ApiUrls;

public class ChatUrls {

  /**
   * Empty when no preferences are available or the key is unset.
   */
  public static final String DEV_HOST =
      ViewUtils.getPrefs() != null ? ViewUtils.getPrefs().getString("key_dev_mode_host", "") : "" ;

  /**
   * Though host is not final, baseUrl and every URL below are copied from it at class
   * initialisation, so assigning host later changes none of them.
   */
  public static String host = (DebugConfig.DEBUG && !TextUtils.isEmpty(DEV_HOST)) ? DEV_HOST : ApiUrls.currentHost;
  public static final String baseUrl = String.format("%s://%s", ApiUrls.scheme, host);
  public static final String apiUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), baseUrl, "/api");
  public static final String confirmSystemMessageUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), apiUrl, "/util/confirm-system-message");
  public static final String tokenRefreshUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), apiUrl, "/im/token-refresh");
  public static final String chatInfoListUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), apiUrl, "/coudui/chat-info-list");
  /** The message tab's cards above the chats (chat rooms, voice rooms, visitors): ConversationListData. */
  public static final String conversationCardsUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), apiUrl, "/coudui/conversation-cards");
  public static final String updateChatUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), apiUrl, "/im/update-chat");
  public static final String createChatUrl = CommonHelper.INSTANCE.appendTwoStrings(new StringBuilder(), apiUrl, "/im/create-chat");
  /** Creates the conversation with a user (toUid, createFrom) before the first message. */
  public static final String CREATE_CONVERSATION = createChatUrl;

}
