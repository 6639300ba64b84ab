package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

/**
 * 退出直播间: posted when the user leaves the live room (the exit button, a kick-out); it
 * carries no data.
 */
@Keep
class ExitLiveRoomEvent : BaseEvent()
