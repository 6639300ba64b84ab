/*
 * Mutable data holder for one blind-date stage of a live. liveId and step are non-null and bright
 * defaults to false. Every other field is nullable with no default, so callers must pass it.
 */
package com.obvovik.lanling.event.live

/**
 * 专为相亲阶段打包的消息对象
 */
data class BlindDateProcess(var liveId: Long, var dynamicKey: String?,var play: Boolean?,var step: String,var bright: Boolean? = false,
                            var currentCoin: Long?,var allCoin: Long?, var payload:String?) {
    override fun toString(): String {
        return "BlindDateProcess(liveId=$liveId, dynamicKey=$dynamicKey, play=$play, step=$step, bright=$bright, currentCoin=$currentCoin, allCoin=$allCoin, payload=$payload)"
    }

}
