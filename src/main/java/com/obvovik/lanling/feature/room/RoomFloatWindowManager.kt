package com.obvovik.lanling.feature.room

import com.imuxuan.floatingview.FloatingView

class RoomFloatWindowManager private constructor() {

    /**
     * The listener is cleared before b() so no callback reaches this manager during release.
     */
    fun release() {
        FloatingView.get().mEnFloatingView?.setMagnetViewListener(null)
        FloatingView.get().remove()
    }

    companion object {
        /** Same as [instance], for callers that write `RoomFloatWindowManager.getInstance()`. */
        @JvmStatic
        fun getInstance(): RoomFloatWindowManager = instance

        private val TAG = RoomFloatWindowManager::class.java.simpleName
        /**
         * Lazy singleton, created on first access.
         */
        @get:JvmName("instanceLazy")
        val instance: RoomFloatWindowManager by lazy {
            RoomFloatWindowManager()
        }
    }
}
