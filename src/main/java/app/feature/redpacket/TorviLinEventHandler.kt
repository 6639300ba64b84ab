/*
 * Event-bus handler bound to one NewRedPacketDialogFragment; on the main thread it reacts to open
 * results, errors and follow events for that fragment.
 */
package app.feature.redpacket

import app.core.ToastHelper
import app.feature.redpacket.NewRedPacketDialogFragment.RedPacketCheckDialogCompanion.minGrabIntervalMillis
import app.feature.redpacket.NewRedPacketDialogFragment.RedPacketCheckDialogCompanion.showOpenResult
import app.room.data.TorviLinCheckHelper
import app.util.bindLifecycle
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.room.RoomFollowEvent
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class TorviLinEventHandler(val fragment: NewRedPacketDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinOpenResultEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return

        // A result that arrives sooner than minGrabIntervalMillis after the tap is delayed by the
        // remainder, e.g. a reply at 200 ms waits another 467 ms, so the open animation runs at
        // least 667 ms.
        val x = System.currentTimeMillis() - fragment.lastOpenRequestTime
        if (x >= minGrabIntervalMillis) {
            showOpenResult(fragment, event)
        } else {
            Observable
                .timer(minGrabIntervalMillis - x, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    showOpenResult(fragment, event)
                }).bindLifecycle(fragment)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return

        // An error resets the tap time, stops the animation and re-enables the button so the user
        // can tap again.
        fragment.lastOpenRequestTime = 0
        (fragment.requireView().findViewById<LottieAnimationView>(LanlingR.id.open_button)).cancelAnimation()
        (fragment.requireView().findViewById<LottieAnimationView>(LanlingR.id.open_button)).isEnabled = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomFollowEvent) {
        fragment.notifyDismiss()

        // Re-checks the packet with the fragment's requestTag; this call and the dismiss both run
        // before the tag filter below.
        TorviLinCheckHelper.checkRedPacket(fragment.requestTag, fragment.resultEvent.redPacketId)

        if (event.isNotFromThisRequestTag(fragment.requestTag)) return

        // The toast shows only when the event reports a follow and the check result has a positive
        // canGrabTimestamp.
        if (event.selfInfo.follow
            && fragment.resultEvent.canGrabTimestamp > 0
        ) {
            ToastHelper.getInstance().showToast("关注成功，倒计时结束后可抢红包", true)
        }
    }

}
