package com.obvovik.lanling.feature.room

import com.imuxuan.floatingview.FloatingView

class RoomFloatWindowManager private constructor() {

    /**
     * The listener is cleared before b() so no callback reaches this manager during release.
     */
    fun release() {
        FloatingView.get().a?.setMagnetViewListener(null)
        FloatingView.get().b()
    }

    companion object {
        private val TAG = RoomFloatWindowManager::class.java.simpleName
        /**
         * Lazy singleton, created on first access.
         */
        val instance: RoomFloatWindowManager by lazy {
            RoomFloatWindowManager()
        }
    }
}
