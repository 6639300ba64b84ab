/*
 * Lists the places an intimacy check can start from, each mapped to the string sent with the
 * request.
 */
package com.obvovik.lanling.feature.chat.data.intimacy

sealed class IntimacyData {

    enum class WHERE(val type: String) {
        CHAT_SEND_VIDEO("chat_send_video"),
        VIDEO_CALL("video_call"),
        VOICE_CALL("voice_call"),
    }
}
