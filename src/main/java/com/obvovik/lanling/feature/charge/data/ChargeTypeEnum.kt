/*
 * Lists the three chargeable kinds, each paired with its string key.
 */
package com.obvovik.lanling.feature.charge.data

enum class ChargeTypeEnum(val type: String) {
    CHAT("chat"),//聊天
    VOICE_CALL("voiceCall"),//语音
    VIDEO_CALL("videoCall");//视频
}
