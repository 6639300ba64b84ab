/*
 * Carries one live-room operation as an integer action code plus an optional Bundle of extra
 * values, sent through the BaseEvent path. Receivers pick the behaviour by matching action against
 * the companion constants, and params defaults to null for actions that need no extra data.
 */
package com.obvovik.lanling.event.live

import android.os.Bundle
import com.obvovik.base.event.BaseEvent

/**
 * 直播操作事件
 */
data class LiveOperateEvent(
    val action: Int,
    val params: Bundle? = null
) : BaseEvent() {

    /**
     * Action codes run 0 to 9, one distinct value per operation, so two events with equal action
     * and params compare equal.
     */
    companion object {
        /** 关闭直播间 */
        const val ACTION_CLOSE = 0
        /** 展示设置 */
        const val ACTION_SHOW_SETTING = 1
        /** 直播间设置 */
        const val ACTION_SHOW_LIVE_SETTING = 2
        /** 幸运 */
        const val ACTION_SHOW_LUCKY = 3
        /** 切换摄像头 */
        const val ACTION_SWITCH_CAMERA = 4
        /** 美颜 */
        const val ACTION_SHOW_BEAUTY = 5
        /** 随机名字 */
        const val ACTION_RANDOM_NAME = 6
        /** 开播 */
        const val ACTION_START_LIVE = 7
        /** 麦克风 */
        const val ACTION_MIC = 8
        /** 直播间遮罩 */
        const val ACTION_MASK_COVER = 9
    }
}
