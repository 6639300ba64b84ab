/*
 * Singleton holding the live player and texture view used by the floating live-room window. A
 * sticky subscription on the main thread records whether booth seats 1 and 2 are enabled. Each
 * seat update, and each time the player reaches PLAYING, chooses one offset task for the texture.
 * When isMale() is true, the texture moves left if seat 2 is enabled. For other users, it moves
 * right if seat 1 is enabled. In every other case it moves down. release() stops playback,
 * unregisters from the event bus, clears sticky events and removes the floating view.
 */
package com.obvovik.lanling.feature.live

import com.imuxuan.floatingview.FloatingView
import com.netease.neliveplayer.playerkit.core.view.BaseTextureView
import com.netease.neliveplayer.playerkit.sdk.LivePlayer
import com.netease.neliveplayer.playerkit.sdk.extension.SimpleLivePlayerObserver
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.live.LiveRoomSeatStatusMessageEvent
import com.obvovik.lib_av.AudioStateManager
import app.live.room.TextureOffsetDownTask
import app.live.room.TextureOffsetLeftTask
import app.live.room.TextureOffsetRightTask
import app.ui.common.UserData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveRoomFloatWindowManager {
    companion object {
        val TAG = LiveRoomFloatWindowManager::class.java.simpleName

        /**
         * Created on first access; Kotlin's default synchronized lazy gives one instance across
         * threads.
         */
        val instance: LiveRoomFloatWindowManager by lazy {
            LiveRoomFloatWindowManager()
        }
    }

    var player: LivePlayer? = null

    var textureView: BaseTextureView? = null

    /**
     * Set from the booth index 1 entry of a seat status event and read only for users whose
     * isMale() is false.
     */
    private var seat1Enabled = false

    /**
     * Set from the booth index 2 entry and read only for users whose isMale() is true.
     */
    private var seat2Enabled = false


    /**
     * Once playback reaches PLAYING and a texture view is set, posts the offset task, shifts the
     * texture down and scales it to 1.15 on both axes; every other state leaves the view alone.
     */
    val playerObserver = object : SimpleLivePlayerObserver() {
        override fun onStateChanged(stateInfo: StateInfo) {
            if (stateInfo.state == LivePlayer.STATE.PLAYING && textureView != null) {
                // updateTextureView only posts its offset task, so that task runs after the
                // translation and scale set below.
                updateTextureView()
                // For a 360-wide view, 720/360 = 2 and 44/2 = 22. For any width above 360 up to
                // 720, the divisor is 1 and the result is 44. Above 720 the divisor is 0, clamped
                // to 1, which also gives 44. A zero width is clamped to 1, giving 720 and then
                // 44/720 = 0.
                textureView?.apply {
                    // Integer steps of the 720-wide source scaled to the view's width
                    translationY = (44 / (720 / textureView!!.width.coerceAtLeast(1)).coerceAtLeast(1)).toFloat()
                }
                textureView?.scaleX = 1.15f
                textureView?.scaleY = 1.15f
            }
        }

        // HTTP response info is ignored.
        override fun onHttpResponseInfo(code: Int, message: String?) {
        }
    }

    fun release() {
        AudioStateManager.fromSomewhere2Live(null)
        AppEventBus.getInstance().unregister(this)
        // With sticky events cleared, a later registration does not get the last seat status
        // again.
        AppEventBus.getInstance().removeAllStickyEvents()
        // This happens while the player reference still exists; after the reference is cleared, a
        // second release only affects the event bus and the floating view.
        player?.registerPlayerObserver(playerObserver, false)
        player?.stop()
        player = null
        val floatingView = FloatingView.get()
        // The magnet listener is detached only when a floating view exists, but remove runs in
        // every case.
        floatingView.mEnFloatingView?.let {
            it.setMagnetViewListener(null)
        }
        FloatingView.get().remove()
    }

    /**
     * Chooses one offset task and posts it to the texture view's message queue. Without a texture
     * view nothing happens, because the null-checked call skips the post before its !! argument is
     * evaluated.
     */
    fun updateTextureView() {
        val user = UserData.getInstance().user
        // A male user with seat 2 enabled gets the left offset. A non-male user with seat 1
        // enabled gets the right offset. Every other case gets the down offset.
        if (user.isMale()) {
            if (seat2Enabled) {
                textureView?.post(TextureOffsetLeftTask(textureView!!))
            } else {
                textureView?.post(TextureOffsetDownTask(textureView!!))
            }
        } else {
            if (seat1Enabled) {
                textureView?.post(TextureOffsetRightTask(textureView!!))
            } else {
                textureView?.post(TextureOffsetDownTask(textureView!!))
            }
        }
    }

    /**
     * Sticky delivery means registering replays the latest seat status, and on the main thread
     * means the seat flags are written only on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveRoomSeatStatusMessageEvent) {
        // Entries for booth index 0 or any index other than 1 and 2 change nothing. For 1 and 2, a
        // seat counts as enabled only if it has a non-null id and its status is exactly "enable".
        // For example, an entry with booth index 2, an id, and status "disable" sets seat2Enabled
        // to false.
        event.seatStatus.forEach {
            when (it.boothIndex) {
                0 -> {
                    //男嘉宾
                    if (it.id == null) {

                    } else {
                        if (it.status == "enable") {
                            //开启状态

                        } else {
                            //关闭状态

                        }

                    }
                }
                1 -> {
                    //女嘉宾
                    seat1Enabled = if (it.id == null || it.status != "enable") {
                        //关闭状态

                        false
                    } else {
                        //开启状态

                        true
                    }
                }

                2 -> {
                    //女嘉宾
                    seat2Enabled = if (it.id == null || it.status != "enable") {
                        //关闭状态

                        false
                    } else {
                        //开启状态

                        true
                    }
                }
            }

        }
        // Runs once after all entries, even if no flag changed, so every event posts a fresh
        // offset task when a texture view exists.
        updateTextureView()
    }
}
