/*
 * Drives the red packet dialog from event bus events on the main thread. Countdown events push the
 * seconds left to the dialog. A finished mission event hands a successful result to the dialog,
 * waiting first if the dialog has not been open long enough. It then always sends an analytics
 * event saying whether the packet was received.
 */
package app.live.listener

import android.view.View
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.live.FinishMissionEvent
import com.obvovik.lanling.event.live.WatchLiveMission
import com.obvovik.lanling.event.live.RedPackageCountdownEvent
import com.obvovik.lanling.feature.live.fragment.LiveRoomNewRedPacketDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class RedPacketEventHandler(
    private val fragment: LiveRoomNewRedPacketDialogFragment
) : SimpleEventHandler() {

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedPackageCountdownEvent) {
        fragment.setCountdownSeconds(event.left)
        // Only a value of exactly zero hides the timer; INVISIBLE keeps the timer's space in the
        // layout.
        if (event.left == 0) {
            fragment.viewBinding.tvTorviLinTimer.visibility = View.INVISIBLE
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishMissionEvent) {
        if (!event.isFailed) {
            val now = System.currentTimeMillis()
            // Milliseconds since lastOpenTime; if this equals requestCode, the else branch below
            // runs with a zero-length timer.
            val elapsed = now - fragment.lastOpenTime
            // Within the minimum display time, the result is delivered after a delay and disposed
            // together with the fragment.
            // requestCode (667 ms) is also the shortest time the grab animation shows.
            if (elapsed > LiveRoomNewRedPacketDialogFragment.requestCode) {
                fragment.onMissionFinished(event)
            } else {
                // deliver the result later on the main thread, bound to the fragment
                ViewUtils.disposeWith(io.reactivex.Observable.timer(
                        LiveRoomNewRedPacketDialogFragment.requestCode - elapsed,
                        TimeUnit.MILLISECONDS
                    ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<Long> {
                        // The timer waits requestCode minus elapsed, so the result lands
                        // requestCode ms after lastOpenTime, no matter when the event arrived.
                        fragment.onMissionFinished(event)
                    }), fragment)
            }
        }

        val analyticsEvent = ViewUtils.newEvent("receive_red_envelopes")
        ViewUtils.putParam(analyticsEvent, "if_receive", !event.isFailed)
        // envelopes_type is filled from the countdownSeconds of the WatchLiveMission stored under
        // "payload". requireArguments throws if the fragment has no arguments, and the cast throws
        // if that entry is missing or of another type.
        ViewUtils.putParam(
            analyticsEvent,
            "envelopes_type",
            (fragment.requireArguments().getSerializable("payload") as WatchLiveMission).countdownSeconds
        )
        ViewUtils.sendEvent(analyticsEvent)
    }
}
