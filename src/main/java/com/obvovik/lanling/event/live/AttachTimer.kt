/*
 * Immutable value holding a live id, a timestamp and a user id, all printed by toString.
 */
package com.obvovik.lanling.event.live

/**
 * 专为跟随计时打包的消息对象
 */
data class AttachTimer(val liveId: Long, val timestamp: Long,val userId: Long) {

    override fun toString(): String {
        return "AttachTimer(liveId=$liveId, timestamp=$timestamp, userId=$userId)"
    }
}
