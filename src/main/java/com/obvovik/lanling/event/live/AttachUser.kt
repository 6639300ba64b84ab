/*
 * Immutable value pairing a live id with the list of attached user ids.
 */
package com.obvovik.lanling.event.live

/**
 * 专为跟随打包的消息对象
 */
data class AttachUser(val liveId: Long, val attachUser: List<Long>) {

    override fun toString(): String {
        return "AttachUser(liveId=$liveId, attachUser=$attachUser)"
    }
}
