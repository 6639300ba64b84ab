/*
 * Handles main-thread events for the share receiver picker. Choosing a receiver refreshes the
 * picker's views. Any share result sends an invite-share tracking event, then closes the screen.
 */
package app.room.share.receiver

import app.util.newEvent
import app.util.send
import app.util.putParam
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chatroom.gift.GiftReceiverItemChosenEvent
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择分享接收者页面的事件处理
 */
class ShareReceiverEventHandler(val activity: RoomShareReceiverChooseActivity) : SimpleEventHandler() {
    /**
     * 选好了接收者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftReceiverItemChosenEvent) {
        // The event's chosen item is not read; the activity rebuilds its views from its own state.
        RoomShareReceiverChooseActivity.refreshViews(activity)
    }

    /**
     * 收到分享房间的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareRoomResultEvent) {
        val shareEvent = newEvent("av_room_invite_share")
        // The source is always "friend", whatever the result event holds.
        shareEvent.putParam("from", "friend")
        shareEvent.send()
        // The result's contents are never checked, so success and failure both close the picker.
        activity.finish()
    }
}
