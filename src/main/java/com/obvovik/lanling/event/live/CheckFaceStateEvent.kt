package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

/**
 * 专为人脸检测状态打包的消息对象
 */
class CheckFaceStateEvent(val checkFace: Boolean,val liveId: Int): BaseEvent() {
}
