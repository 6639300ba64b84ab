package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

/**
 * 从演播厅屏幕流视频流到家族派对
 */
@Keep
class ExitLantaRenScreen2FamilyActivityEvent(
    val action: Runnable? = null
) : BaseEvent()
