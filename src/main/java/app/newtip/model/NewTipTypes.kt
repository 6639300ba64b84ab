/*
 * Defines the four tip type names. typeNames maps each name to itself, and loadTips uses it to
 * drop unknown cached types.
 */
package app.newtip.model

object NewTipTypes {
    const val MAIN_CHAT = "main_chat"
    const val NOTICE_COUNT = "notice_count"
    const val LIKE_NOTICE = "like_notice"
    const val COMMENT_NOTICE = "comment_notice"

    val typeNames = hashMapOf(
        MAIN_CHAT to "main_chat",
        NOTICE_COUNT to "notice_count",
        LIKE_NOTICE to "like_notice",
        COMMENT_NOTICE to "comment_notice"
    )
}
