/*
 * Receives room events from the event bus on the main thread and applies each one to the
 * RoomViewController it was built with: room and seat state, chat history, follow results, the
 * cross-channel banner, emoji messages, rank avatars, red packets, link clicks, @-mentions and
 * exit requests. Many handlers first drop events meant for another screen, either by checking the
 * controller's request tag or by comparing room ids. The handler keeps no state of its own. Shared
 * state lives on the controller, such as room, targetUser, redPacketList, users and
 * mountAnimating, and several handlers read or replace it.
 */
package app.room.gift

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.analytics.EventLogger
import app.util.ViewUtils
import com.github.florent37.viewanimator.ViewAnimator
import app.ui.common.UserCache
import com.obvovik.base.event.SimpleEventHandler
import app.core.ToastHelper
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.URLSpanEvent
import com.obvovik.lanling.event.avroom.AVRoomGameEmojiEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.ChatUserAtEvent
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import com.obvovik.lanling.event.family.riding.RoomEnterRidingEvent
import com.obvovik.lanling.event.gift.ResetSendGiftUserEvent
import com.obvovik.lanling.event.newtip.MainChatTipEvent
import com.obvovik.lanling.event.torvilin.TorviLinAllGrayListEvent
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import com.obvovik.lanling.event.room.ConfirmSetSeatEvent
import com.obvovik.lanling.event.room.FamilyRoomInfoEvent
import com.obvovik.lanling.event.room.FamilyRoomTopRankEvent
import com.obvovik.lanling.event.room.MuteSelfVoiceEvent
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.event.room.RoomClickSeatEvent
import com.obvovik.lanling.event.room.RoomDownSeatEvent
import com.obvovik.lanling.event.room.RoomEvent
import com.obvovik.lanling.event.room.RoomFollowEvent
import com.obvovik.lanling.event.room.RoomHistoryMessageEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.obvovik.lanling.event.room.action.RoomDownSeatActionClickEvent
import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import app.chat.message.item.RedPacketData
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import app.feature.redpacket.NewRedPacketDialogFragment
import app.feature.redpacket.RedPacketOpenDialogFragment
import app.feature.redpacket.RedPacketSendDialogFragment
import app.feature.redpacket.showAllTime
import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.room.controller.openUserPannelDialog
import app.room.data.RtmMessageBuilder
import app.lantaren.auction.model.message.RedPacketMessage
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import com.obvovik.lib_av.ExitLantaRenScreen2AudioSingleEvent
import com.obvovik.lib_av.ExitLantaRenScreen2FamilyActivityEvent
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import app.util.KeyboardUtils
import app.threading.CancellableTask
import app.analytics.Analytics
import app.display.DensityUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * Each onEvent overload is picked by the event bus from its parameter type. Because every
 * subscription uses ThreadMode.MAIN, handlers may touch views and dialogs directly.
 */
class RoomEventHandler(private val roomController: RoomViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomEvent) {
        // Events from requests that another controller issued carry a different tag and are
        // ignored, so they cannot overwrite this room's state.
        if (event.isNotFromThisRequestTag(roomController.requestTag)) {
            return
        }

        // The room is replaced before the activity state is updated, and the activity update
        // receives the whole event, not just the room.
        roomController.updateRoom(event.room)
        // 每日活动状态
        roomController.updateRoomActivityState(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomHistoryMessageEvent) {
        if (event.isNotFromThisRequestTag(roomController.requestTag)) {
            return
        }

        // When history fails to load, the announcement and welcome message are still shown, so the
        // chat is not left empty. Only the history itself is skipped.
        if (event.isFailed) {
            roomController.room?.roomInfo?.let { roomInfo ->
                roomInfo.announcement?.let {
                    roomController.addSystemMessage("roomAnnouncement", it)
                }
            }
            // 显示欢迎信息
            val message = RtmMessageBuilder.create()
            message.type = "system"
            message.subType = "welcome"
            message.send()
            return
        }

        // History messages are dispatched in list order before the announcement and welcome, so
        // both of those come after the history in the chat.
        event.messages.forEach {
            roomController.dispatchMessage(it)
        }

        roomController.room?.roomInfo?.let { roomInfo ->
            roomInfo.announcement?.let {
                roomController.addSystemMessage("roomAnnouncement", it)
            }
        }
        // 显示欢迎信息
        val message = RtmMessageBuilder.create()
        message.type = "system"
        message.subType = "welcome"
        message.send()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSeatEvent) {
        if (event.isNotFromThisRequestTag(roomController.requestTag)) {
            return
        }

        // A failed seat change leaves the controller's current room as it was.
        if (event.isFailed) {
            return
        }

        roomController.updateRoom(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomFollowEvent) {
        // Self info is applied before the tag check, so follow state from any request reaches this
        // screen. Only a request from this screen produces a toast.
        roomController.updateSelfInfo(event.selfInfo)

        if (event.isNotFromThisRequestTag(roomController.requestTag)) {
            return
        }

        if (event.selfInfo.follow) {
            ToastHelper.getInstance().showToast("关注成功", true)
        } else {
            ToastHelper.getInstance().showToast("取消关注", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomSetSeatEvent) {
        // This filters by room id instead of request tag, so a successful set-seat result for this
        // room applies whichever request produced it.
        if (roomController.roomId != event.room.roomInfo.roomId) {
            return
        }

        if (event.isFailed) {
            return
        }

        roomController.updateRoom(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CancelRoomQueueEvent) {
        // Only a queue cancellation for the room on screen updates self info and shows the owner
        // layout.
        if (event.roomId != roomController.roomId) {
            return
        }
        roomController.updateSelfInfo(event.selfInfo)
        roomController.showLantaRenOwnerLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MuteSelfVoiceEvent) {
        if (event.isNotFromThisRequestTag(roomController.requestTag)) {
            return
        }

        roomController.updateRoom(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomClickDownSeatEvent) {
        // There is no room or tag filter here: any down-seat click opens the user panel.
        roomController.openUserPannelDialog(event.user)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomClickSeatEvent) {
        if (roomController.roomId != event.seatInfo.roomId) {
            return
        }

        val currentUser = event.seatInfo.user
        // An empty seat asks to take that seat at event.position. An occupied seat opens the
        // occupant's panel instead.
        if (currentUser.isNobody) {
            roomController.setSeat(roomController.roomId, true, event.position)
        } else {
            roomController.openUserPannelDialog(currentUser)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomDownSeatActionClickEvent) {
        // This leaves the seat in the room named by the event, which may differ from the
        // controller's roomId.
        roomController.setSeat(event.roomId, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        ChatroomGiftBottomSheetDialog.showAvRoomGift(
            roomController.activity.supportFragmentManager,
            event.roomId,
            event.user
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetSendGiftUserEvent) {
        if (roomController.roomId != event.id) {
            return
        }
        // Replaces the controller's gift target only when the event's id matches this room.
        roomController.targetUser = event.user
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(enqueueEvent: AllChannelMessageEmitEvent) {
        val item = enqueueEvent.item
        // Only shows the banner when the controller is initialized and the event carries an
        // item; otherwise the event is ignored and nothing is queued.
        if (roomController.initialized && item != null) {
            // Clearing the toolbar first means only one banner is ever attached. A new event
            // replaces the view of one that is still animating.
            roomController.viewBinding.toolbarLayout.removeAllViews()
            roomController.viewBinding.toolbarLayout.visibility = View.VISIBLE
            // The relation id is set to this room before createView, so the helper builds the
            // banner with it.
            roomController.allChannelMessageHelper.currentRelationId = roomController.roomId
            val view = roomController.allChannelMessageHelper.createView(
                roomController.activity,
                item,
                "room"
            )
            // The middle animation step scales from 1 to 1, which changes nothing, so it only
            // holds the banner for countDown.duration seconds. For example, a duration of 5 gives
            // a 5000 ms hold and about 7 s in total with the two 1000 ms slides. The stop listener
            // is attached to the chain after start().
            roomController.viewBinding.toolbarLayout.addView(view)

            // slide in, stay for the message's countdown, then slide out
            ViewAnimator.animate(view)
                .property("translationX", DensityUtils.screenWidth + 0f, 0f)
                .property("alpha", 0f, 1f)
                .duration(1000L)
                .interpolator(AccelerateDecelerateInterpolator())
                .onStart(RoomAllChannelAnimStartListener(roomController))
                .thenAnimate(view)
                .property("scaleX", 1f, 1f)
                .property("scaleY", 1f, 1f)
                .duration(item.countDown.duration * 1000L)
                .thenAnimate(view)
                .property("translationX", 0f, -DensityUtils.screenWidth + 0f)
                .duration(1000L)
                .start().onStop(
                    RoomAllChannelAnimEndListener(
                        roomController
                    )
                )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConfirmSetSeatEvent) {
        // No tag or room check is made, so every confirmed seat result replaces the room.
        roomController.updateRoom(event.room)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyRoomInfoEvent) {
        roomController.familyInfoResponseHandler(event.familyInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomGameEmojiEvent) {
        val emoji = event.emoji
        // A random animation key is chosen each time. An empty svgaList gives an empty key.
        val svgaKey = if (emoji.svgaList.isNotEmpty()) emoji.svgaList.random() else ""

        val loop = emoji.loop

        val message = RtmMessageBuilder.create()
        message.type = "system"
        message.subType = "emoji"
        // The extra field carries a plain text notice alongside the emoji payload.
        message.extra = "「表情消息」：暂不支持该类型"
        val emojiInfo = JsonData.newMap()
        emojiInfo.put("svga_key", svgaKey)
        emojiInfo.put("should_loop", loop)
        // The payload nests svga_key and should_loop under emoji_info.
        message.payload.put("emoji_info", emojiInfo)
        message.send()

        val roomId = roomController.roomId
        val type = emoji.name
        // Only the position value "on_booth" counts as above the microphone. A missing room or
        // selfInfo falls to "microphone_below".
        val from = if (roomController.room?.selfInfo?.position == "on_booth") {
            "microphone_above"
        } else {
            "microphone_below"
        }
        // The analytics event records room id, the emoji's name as type, and the seat origin.
        val log = ViewUtils.newEvent("av_room_send_expression")
        ViewUtils.putParam(log, "room_id", roomId)
        ViewUtils.putParam(log, "type", type)
        ViewUtils.putParam(log, "from", from)
        ViewUtils.logEvent(log)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyRoomTopRankEvent) {

        if (event.isNotFromThisRequestTag(roomController.requestTag)) {
            return
        }

        // All three rank slots are reset to placeholder drawables first, so a shorter list does
        // not leave stale avatars from an earlier event. Slot pairs are iconOne/avatarOne,
        // iconFour/avatarThree and iconThree/avatarTwo.
        AvatarBinder.bindAvatar(
            roomController.viewBinding.avatarOne, DraweeImageRequest.Builder()
                .setResourceId(R.drawable.ic_room_rank_reame_one)
                .setWidth(24)
                .setHeight(24)
                .build()
        )

        AvatarBinder.bindAvatar(
            roomController.viewBinding.avatarThree, DraweeImageRequest.Builder()
                .setResourceId(R.drawable.ic_room_rank_reame_two)
                .setWidth(24)
                .setHeight(24)
                .build()
        )

        AvatarBinder.bindAvatar(
            roomController.viewBinding.avatarTwo, DraweeImageRequest.Builder()
                .setResourceId(R.drawable.ic_room_rank_reame_three)
                .setWidth(24)
                .setHeight(24)
                .build()
        )

        // The icons are hidden here. Only slots that have a rank entry are passed to
        // showRankAvatar below.
        roomController.viewBinding.iconOne.visibility = View.GONE
        roomController.viewBinding.iconFour.visibility = View.GONE
        roomController.viewBinding.iconThree.visibility = View.GONE

        // Index 0 maps to the first pair, 1 to the second and 2 to the third. Entries past index 2
        // are ignored.
        event.rankList.forEachIndexed { index, rank ->
            when (index) {
                0 -> {
                    roomController.showRankAvatar(roomController.viewBinding.iconOne, roomController.viewBinding.avatarOne, rank)
                }
                1 -> {
                    roomController.showRankAvatar(roomController.viewBinding.iconFour, roomController.viewBinding.avatarThree, rank)
                }
                2 -> {
                    roomController.showRankAvatar(roomController.viewBinding.iconThree, roomController.viewBinding.avatarTwo, rank)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event2Family: ExitLantaRenScreen2FamilyActivityEvent) {
        // The exit event is stored on the controller before finish(), so it is still held there
        // while the activity closes.
        roomController.familyExitEvent = event2Family
        roomController.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event2Single: ExitLantaRenScreen2AudioSingleEvent) {
        roomController.audioExitEvent = event2Single
        roomController.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinSendEvent) {
        val torviLinSendEvent = event.torviLinSendEvent
        // A message is posted only when the send succeeded and the packet went to this room.
        if (torviLinSendEvent.result &&
            event.toOtherId == roomController.roomId
        ) {
            // The grab timestamp is passed as the named timestamp argument. The other
            // RedPacketData parameters keep their defaults.
            val redPacketData = RedPacketData(
                torviLinSendEvent.title,
                torviLinSendEvent.redPacketId,
                timestamp = torviLinSendEvent.canGrabTimestamp
            )
            val message = RtmMessageBuilder.create()
            message.type = "red_paper"
            message.redPacket = redPacketData
            // The red_paper message built here is what TorviLinOpenResultEvent later finds by
            // redPacketId.
            message.send()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinAllGrayListEvent) {
        // A null list is ignored. synchronizedList wraps the list without copying it, so the
        // controller shares the event's list instance.
        event.redPacketGrayBeanList?.let {
            roomController.redPacketList = Collections.synchronizedList(it)
            roomController.showRedPacketCountdown()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinCheckResultEvent) {
        // A failed check shows nothing.
        if (event.isFailed)
            return
        val model = event.model
        val id = event.redPacketId
        // Only a packet already in the controller's list can show a dialog. With no match, or no
        // list at all, the event is dropped.
        val matchItem = roomController.redPacketList?.firstOrNull {
            it.redPacketInfo?.id == id
        }
        if (matchItem != null) {
            // The nested user's id is preferred. The flat userId is used only when no user object
            // is attached.
            val userId = if (matchItem.user != null) matchItem.user?.id else matchItem.userId
            // The user and title are written back onto the event, because the dialogs below read
            // them from it.
            event.user = UserCache.INSTANCE.getUser(userId)
            event.redPacketTitle = matchItem.redPacketInfo?.title
            // A true result or flag 6 or 7 opens NewRedPacketDialogFragment with the flag. Any
            // other outcome opens RedPacketOpenDialogFragment, which expects the cached user to be
            // present.
            if (model.result == true || model.flag == 7 || model.flag == 6) {
                NewRedPacketDialogFragment.showAllTime(
                    roomController.activity.supportFragmentManager, event.user, event, model.flag,
                    null, roomController.roomId
                )
            } else {
                RedPacketOpenDialogFragment.show(roomController.activity.supportFragmentManager, event.user!!, model, event.redPacketId)
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinOpenResultEvent) {
        val messageAdapter = roomController.messageAdapter
        // The scan stops at the first red_paper item whose id matches. It marks that item selected
        // and refreshes only that row. With no match, nothing changes.
        for (i in messageAdapter.items.indices) {
            if (messageAdapter.items[i].type == "red_paper") {
                // The cast relies on every adapter item of type "red_paper" being a
                // RedPacketMessage.
                val redPacketMessage = messageAdapter.items[i] as RedPacketMessage
                if (redPacketMessage.redPacketId == event.redPacketId) {
                    redPacketMessage.selected = true
                    messageAdapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketButtonClickEvent) {
        // A non-zero flag opens the send dialog for this room. A zero flag opens the gift store
        // instead.
        if (event.flag != 0) {
            RedPacketSendDialogFragment.show(roomController.activity.supportFragmentManager, roomController.roomId)
        } else {
            roomController.showGiftStore()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: URLSpanEvent) {
        // Missing query parameters come back as null. Only type "RoomLuckYouDialog" is handled,
        // and any other type is ignored.
        val uri = Uri.parse(event.url)
        val id = uri.getQueryParameter("id")
        val from = uri.getQueryParameter("from")
        val type = uri.getQueryParameter("type")
        when (type) {
            "RoomLuckYouDialog" -> {
                val bundle = Bundle()
                bundle.putString("from", from)
                Analytics.getInstance().tracker?.logEvent("fukubukuro_enter", bundle)
                // The enter event is logged and flushed before the dialog is shown.
                Analytics.getInstance().flush()
                LuckYouDialogFragment.newInstance(from, id).show(roomController.activity.supportFragmentManager, "LuckYouDialogFragment")
            }
        }
    }

    /**
     * As a sticky subscriber, this also receives the last posted tip event when registered, so the
     * unread count is set at start. The count is read from ConversationListData, not from the
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainChatTipEvent) {
        roomController.updateUnreadCount(ConversationListData.getInstance().unreadCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomEnterRidingEvent) {
        // A riding entrance that arrives during a running mount animation is dropped, not queued.
        if (!roomController.mountAnimating) {
            roomController.showEnterRidingAnim(event.model)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatUserAtEvent) {
        var name = event.user.name
        // The "@" prefix is added only when the mention comes from a message.
        if (event.isFromMessage) {
            name = "@" + event.user.name
        }

        // The name and a trailing space are inserted at the cursor position, not appended at the
        // end.
        val selectionStart = roomController.viewBinding.inputEdit.selectionStart
        roomController.viewBinding.inputEdit.text?.insert(selectionStart, "$name ")
        // The mentioned user is added to the controller's users list.
        roomController.users.add(event.user)
        // The keyboard is shown 200 ms later through the main handler rather than at once.
        CancellableTask.mainHandler.postDelayed(Runnable {
            KeyboardUtils.showKeyboard(roomController.viewBinding.inputEdit)
        }, 200L)
    }

    /**
     * 用户配置更新回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // Any user config update makes the controller refresh the new-user gift.
        roomController.updateNewUserGift()
    }

}
