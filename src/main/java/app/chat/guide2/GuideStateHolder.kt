package app.chat.guide2

import app.ui.common.UserData

/**
 * Process-wide guide state, held in memory only and lost on restart.
 */
object GuideStateHolder {

    var messageGuideShown = false

    var inputGuideShown = false

    /**
     * Keys are built once from the user id at first access and are not rebuilt if the user
     * changes.
     */
    val replyMessageGuideKey = "SHOW_REPLY_MESSAGE_GUIDE_KEY_${UserData.instance.userId}"

    val replyChatGuideKey = "SHOW_REPLY_CHAT_GUIDE_KEY_${UserData.instance.userId}"
}
