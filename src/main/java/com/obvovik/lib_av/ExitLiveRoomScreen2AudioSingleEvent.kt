package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

/**
 * 从直播间屏幕流切换到语音1v1
 */
@Keep
class ExitLiveRoomScreen2AudioSingleEvent(
    val action: Runnable? = null
) : BaseEvent()
