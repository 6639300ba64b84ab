/*
 * Rx predicate that passes a tick only while AudioStateManager reports voice as unavailable.
 */
package com.obvovik.lanling.feature.room.activity

import com.obvovik.lib_av.AudioStateManager
import io.reactivex.functions.Predicate

object AudioIdleFilter : Predicate<Long> {
    override fun test(t: Long): Boolean = !AudioStateManager.isVoiceAvailable()
}
