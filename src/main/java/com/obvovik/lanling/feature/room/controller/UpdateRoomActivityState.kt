package com.obvovik.lanling.feature.room.controller

import android.view.View
import app.room.gift.RoomMissionTimerObserver
import app.util.ViewUtils
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.event.room.RoomEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Daily "enter the room" mission: while its status is still default and seconds remain, the
 * mission layout shows the reward text and a countdown that RoomMissionTimerObserver ticks every
 * second (it reports the mission and hides the layout once the countdown runs out). Any other
 * status hides the layout. A countdown already running is kept, so room refreshes don't restart
 * it.
 */
fun RoomViewController.updateRoomActivityState(event: RoomEvent) {
    if (event.dailyMissionStatus != RoomEvent.ENTRY_STATUS_DEFAULT || event.dailyMissionTearDown <= 0) {
        ViewUtils.disposeAll(roomDisposable)
        viewBinding.footerRow.visibility = View.GONE
        return
    }
    viewBinding.statusText.text = event.dailyMissionDesc
    viewBinding.footerRow.visibility = View.VISIBLE
    if (roomDisposable?.isDisposed == false) return

    countDown = CountDown.fromNow(event.dailyMissionTearDown)
    roomDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RoomMissionTimerObserver(this))
}
