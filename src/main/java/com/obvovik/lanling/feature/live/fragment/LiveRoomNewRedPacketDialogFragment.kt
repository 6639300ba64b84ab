/*
 * Shows a red-packet dialog for a WatchLiveMission passed in the arguments under "payload".
 * onViewReady fills the avatar and texts, shows the countdown label when seconds remain, sends an
 * enter event, wires the buttons and registers a RedPacketEventHandler for this fragment on
 * AppEventBus. A tap on open with zero seconds left sends a finish-mission request tagged with
 * requestTag; otherwise it shakes the timer and vibrates. setCountdownSeconds and
 * onMissionFinished are the public ways to update the countdown or move on to the open dialog.
 */
package com.obvovik.lanling.feature.live.fragment

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import app.databinding.DialogLiveRoomNewRedPacketBinding
import app.font.ApiUrls
import app.live.listener.RedPacketEventHandler
import app.permission.dialog.Lazies
import com.bumptech.glide.Glide
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.FinishMissionEvent
import com.obvovik.lanling.event.live.WatchLiveMission
import androidx.fragment.app.FragmentManager
import com.bellenor.coudui.R

// 直播间新红包抢红包对话框
class LiveRoomNewRedPacketDialogFragment : BaseDialogFragment() {

    val viewBinding by Lazies.create { createViewBinding() }
    private val mission by Lazies.create { getMissionBeforeCreate() }
    private val mVibrator by Lazies.create { getVibratorBeforeCreate() }
    /**
     * A unique object that tags this dialog's network requests.
     */
    private val requestTag = Any()

    /**
     * The cast throws if "payload" is missing or is not a WatchLiveMission.
     */
    private fun getMissionBeforeCreate() = requireArguments().getSerializable("payload") as WatchLiveMission

    private fun getVibratorBeforeCreate() = layoutInflater.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private fun createViewBinding() = DialogLiveRoomNewRedPacketBinding.inflate(layoutInflater, null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    /**
     * Wall-clock milliseconds of the last open tap that sent a request; 0 until then.
     */
    var lastOpenTime = 0L
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        viewBinding.apply {
            mission.redPackageInfo.also {
                Glide.with(context)
                    .load(it.avatar)
                    .into(avatar)

                name.text = it.title
                title.text = it.desc
                tvTorviLinMoney.text = it.tipDesc
            }
            // init countdown
            if (mission.leftCountdownSeconds == 0) {
                tvTorviLinTimer.visibility = View.INVISIBLE
            } else {
                tvTorviLinTimer.visibility = View.VISIBLE
                setCountdownSeconds(mission.leftCountdownSeconds)
            }

            // report envelopes_enter
            ViewUtils.createEvent("av_red_envelopes_enter").also { event ->
                ViewUtils.putParam(event, "studio_id", mission.liveId)
                ViewUtils.putParam(event, "studio_type", mission.liveType)
                // This sends the mission's full countdownSeconds, not the remaining seconds.
                ViewUtils.putParam(event, "envelopes_type", mission.countdownSeconds)
                ViewUtils.send(event)
            }

            ViewUtils.setOnClick(close) {
                dismiss()
            }
            ViewUtils.setOnClick(openButton) {
                // 如果当前有剩余倒计时, 则开始抖动抖动
                if (mission.leftCountdownSeconds == 0) {
                    // The button is disabled so repeat taps cannot send more requests. The request
                    // carries liveId and missionId as query parameters.
                    openButton.playAnimation()
                    openButton.isEnabled = false
                    lastOpenTime = System.currentTimeMillis()
                    val request = JsonEventRequest<FinishMissionEvent>(requestTag, FinishMissionEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.LIVE_FINISH_MISSION)
                    requestData.addQueryData("liveId", mission.liveId.toString())
                    requestData.addQueryData("missionId", mission.id.toString())
                    request.enqueue()
                } else {
                    // The animation is built once and reused. It moves the timer 10 px right and
                    // back, with CycleInterpolator(3) giving three swings over 800 ms.
                    if (tvTorviLinTimer.animation == null) {
                        tvTorviLinTimer.animation = TranslateAnimation(0F, 10F, 0F, 0F).apply {
                            interpolator = CycleInterpolator(3F)
                            duration = 800L
                        }
                    }
                    // A short 50 ms buzz goes with the shake.
                    mVibrator.vibrate(50)
                    tvTorviLinTimer.animation.start()
                }
            }
        }
        // Registered after the views and clicks are set up, with this fragment given to the
        // handler.
        AppEventBus.bindContainerAndHandler(this, RedPacketEventHandler(this))
    }

    /**
     * Writes into the mission itself, so the open-button check sees the new value. For example, 5
     * gives the label "5s 后开抢". Visibility is not changed here; it is set only in onViewReady.
     */
    fun setCountdownSeconds(seconds: Int) {
        mission.leftCountdownSeconds = seconds
        viewBinding.tvTorviLinTimer.text = String.format("%ds 后开抢", mission.leftCountdownSeconds)
    }

    // 任务完成后弹出开红包弹窗，并关闭当前弹窗
    fun onMissionFinished(event: FinishMissionEvent) {
        // If the fragment is no longer attached, activity is null and the dialog only dismisses.
        // Otherwise the open dialog is built from the mission carried in the event.
        activity?.let {
            LiveRoomNewRedPacketOpenDialogFragment.show(it.supportFragmentManager, event.watchLiveMission)
        }
        dismiss()
    }

    companion object {
        const val requestCode = 667

        /**
         * Used as the fragment tag, so showIfNot can find an existing instance.
         */
        val TAG: String = LiveRoomNewRedPacketDialogFragment::class.java.simpleName

        /** Shows the dialog for mission, unless one is already added to fragmentManager. */
        fun showIfNot(fragmentManager: FragmentManager, mission: WatchLiveMission) {
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            val fragment = LiveRoomNewRedPacketDialogFragment()
            fragment.arguments = Bundle().apply { putSerializable("payload", mission) }
            fragment.show(fragmentManager, TAG)
        }
    }
}
