package com.obvovik.lanling.feature.room

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener

class RoomFloatWindowManager private constructor() {

    /**
     * The listener is cleared before b() so no callback reaches this manager during release.
     */
    /**
     * Shows the minimised room as its icon floating over the screen shown (the one whose start
     * gave FloatingView its container, not the room that is stopping). A tap brings the room
     * screen back with the intent it was opened with and removes the window.
     */
    fun addView(activity: Activity, icon: String?) {
        val magnetView = FloatingMagnetView(activity)
        val iconView = ImageView(activity)
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        magnetView.addView(iconView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        Glide.with(activity.applicationContext).load(icon).into(iconView)
        val reopen = Intent(activity.intent).setClass(activity, activity.javaClass)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        FloatingView.get().remove()
        FloatingView.get().customView(magnetView)
            .listener(object : MagnetViewListener {
                override fun onClick(magnetView: FloatingMagnetView) {
                    release()
                    magnetView.context.startActivity(reopen)
                }
            })
            .add()
    }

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
