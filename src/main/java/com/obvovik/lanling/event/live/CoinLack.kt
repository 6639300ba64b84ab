/*
 * Immutable value holding only the id of the user whose coins ran short.
 */
package com.obvovik.lanling.event.live

/**
 * 专为金币不足打包的消息对象
 */
data class CoinLack(val userId: Long) {

    override fun toString(): String {
        return "CoinLack(userId=$userId)"
    }
}
