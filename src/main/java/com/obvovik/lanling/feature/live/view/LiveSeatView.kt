/*
 * Renders one live-room seat in one of three states: a placeholder background, the seated user's
 * avatar and info, or a video surface. The bind, empty, video and reset methods switch between
 * these states. The user field set by bindSeatUser links the rest: it feeds the gift and info tap
 * events and filters the mosaic events coming from the event bus. Mic updates change the icon, and
 * only on the signed-in user's own seat do they also mute the local audio through LiveManager.
 */
package com.obvovik.lanling.feature.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.common.UserData
import app.databinding.LiveSeatViewBinding

import app.util.click
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.lanling.event.live.ChangeMosaicEvent
import com.obvovik.lanling.event.live.CheckFaceStateEvent
import com.obvovik.lanling.event.live.LiveMicUpdateEvent
import com.obvovik.lanling.event.live.LiveShowGiftEvent
import com.obvovik.lanling.event.live.LiveUserInfoEvent
import com.obvovik.lanling.event.live.MuteInfo
import com.obvovik.lanling.event.live.SeatUserInfo
import com.obvovik.lanling.live.LiveManager
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Cleared by reset and setEmptyState; while it is null, gift and user-info taps post nothing.
     */
    var user: User? = null
    val requestTag = Any()

    /**
     * Inflated with this view as the parent for layout params but not attached, then added once;
     * init touches it first, so inflation happens during construction.
     */
    val viewBinding by lazy {
        LiveSeatViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_live_seat_action, this, false)
                .also { addView(it) }
        )
    }

    init {
        viewBinding.apply {

            ivGift.click {
                user?.let { LiveShowGiftEvent(it).post() }
            }

            layoutUserInfo.click {
                user?.let { LiveUserInfoEvent(it).post() }
            }
        }

        // Handler methods run on the main thread because of ThreadMode.MAIN, so they can change
        // views directly.
        AppEventBus.bindContainerAndHandler(
            context,
            object : SimpleEventHandler() {

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: ChangeMosaicEvent) {
                    // Only the seat whose bound user matches the event's userId reacts.
                    if (event.userId == user?.uid) {
                        if (event.mosaic) {
                            viewBinding.ivNoFace.setImageResource(
                                if (user?.isMale() == true) {
                                    R.drawable.live_room_mask_no_check_face_boy
                                } else {
                                    R.drawable.live_room_mask_no_check_face_girl
                                }
                            )
                            viewBinding.ivNoFace.visibility = View.VISIBLE
                        } else {
                            viewBinding.ivNoFace.visibility = View.GONE
                        }
                    }
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: CheckFaceStateEvent) {
                }
            }
        )
    }

    var sendMosaicTime: Long = 0
    var sendCancelMosaicTime: Long = 0

    /**
     * Returns the seat to the placeholder and drops the user; the views are only hidden, not
     * cleared.
     */
    fun reset() {
        toString()
        user = null
        viewBinding.apply {
            ivBg.visibility = View.VISIBLE
            videoView.visibility = View.GONE
            groupUserAction.visibility = View.GONE
            ivNoFace.visibility = View.GONE
        }
    }

    fun hideVideo() {
        toString()
        viewBinding.apply {
            videoView.visibility = View.GONE
        }
    }


    fun setBg(bgResId: Int) {
        viewBinding.ivBg.setBackgroundResource(bgResId)
    }

    /** Whether this is the anchor's own seat (on the anchor's screen); it gets no gift button. */
    var isAnchorSeat = false
        private set

    fun setIsAnchor(anchor: Boolean) {
        isAnchorSeat = anchor
        viewBinding.ivGift.visibility = if (anchor) View.GONE else View.VISIBLE
    }

    fun bindSeatUser(seatUserInfo: SeatUserInfo) {
        this@LiveSeatView.user = User.create(
            seatUserInfo.id.toString(),
            seatUserInfo.avatar,
            "",
            seatUserInfo.sex,
            seatUserInfo.name
        )
        viewBinding.apply {
            ivBg.visibility = View.GONE
            groupUserAction.visibility = View.VISIBLE
            val requestOptions = RequestOptions.circleCropTransform()
            // Glide loads the avatar tied to the view's context and crops it to a circle.
            Glide.with(context).load(seatUserInfo.avatar).apply(requestOptions).into(ivAvatar)
            tvName.text = seatUserInfo.name
            // For age 23 and city "Hangzhou" this gives "23岁  |  Hangzhou"; a null or blank city
            // gives just "23岁".
            tvDesc.text =
                "${seatUserInfo.age}岁" + (seatUserInfo.city?.ifBlank { null }?.let { "  |  ${it}" } ?: "")
        }
    }

    /**
     * true hides the placeholder and shows the user-action group, false does the reverse; either
     * way the user is cleared, so the group's leftover content posts no taps.
     */
    fun setEmptyState(userClosed: Boolean) {
        toString()
        this@LiveSeatView.user = null
        viewBinding.apply {
            ivBg.visibility = if (userClosed) View.GONE else View.VISIBLE
            groupUserAction.visibility = if (userClosed) View.VISIBLE else View.GONE
        }
    }

    fun setupVideo(user: Long?) {
        toString()
        viewBinding.apply {
            ivBg.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            groupUserAction.visibility = View.VISIBLE
            // The id is compared as a string. 1001 against a current userId of "1001" selects the
            // local preview, and so does null; any other id is shown as remote video.
            if (user != null && user.toString() != UserData.getInstance().userId) {
                val liveManager = LiveManager.instance
                liveManager.setupRemoteVideo(videoView, user)
            } else {
                val liveManager = LiveManager.instance
                liveManager.setupLocalVideo(videoView)
            }
        }
    }

    fun updateMicInfo(
        muteInfo: MuteInfo,
        showAnimator: Boolean = false,
    ) {
        // Either flag closes the mic: forbidStatus "enable" with muteStatus "unmute" still shows
        // the closed icon.
        val close = muteInfo.forbidStatus == "enable" || muteInfo.muteStatus == "mute"
        viewBinding.ivMic.setBackgroundResource(
            if (close) {
                R.drawable.icon_live_seat_mic_close
            } else {
                R.drawable.icon_live_seat_mic_open
            }
        )
        // Only the signed-in user's own seat mutes the local audio stream and posts
        // LiveMicUpdateEvent; other seats change only the icon.
        if (muteInfo.id.toString() == UserData.getInstance().userId) {
            val liveManager = LiveManager.instance
            liveManager.withEngine { muteLocalAudioStream(close) }
            LiveMicUpdateEvent(true, close).post()
        }
    }
}
