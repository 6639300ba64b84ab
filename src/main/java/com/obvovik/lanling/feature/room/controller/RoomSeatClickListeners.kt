package com.obvovik.lanling.feature.room.controller

import android.view.View
import app.font.ApiUrls
import app.room.dialog.RoomShareDialogFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomFollowEvent
import com.obvovik.lanling.feature.room.fragment.RoomChatUsersDialog
import com.obvovik.lanling.feature.room.fragment.RoomEditBottomSheetDialog
import com.obvovik.lanling.feature.room.fragment.RoomOnlineUsersDialog
import app.feature.redpacket.RedPacketSendDialogFragment
import app.room.data.TorviLinCheckHelper
import app.util.ViewUtils
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router

/*
 * Click handlers of the voice room's bottom and top bars, one per button RoomViewController binds.
 */

/** The set-seat button: the same choice as the mic button (free mode or ordinary member: seat; else queue). */
class SetSeatClickListener(private val controller: RoomViewController) : View.OnClickListener {
    private val micClick = MicClickListener(controller)

    override fun onClick(v: View) {
        micClick.invoke(v)
    }
}

/** The red packet lottie: checks the packet whose id showRedPacketCountdown put on the countdown text. */
class TorviLinClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        val id = ViewUtils.getTag(controller.viewBinding.subtitleText) as? String ?: return
        TorviLinCheckHelper.checkRedPacket(controller.requestTag, id)
    }
}

/**
 * The family button: opens the profile of the family bound to it by familyInfoResponseHandler (a
 * visitor's way into the owner's family, as from a user page; its chat opens only to those in it).
 */
class FamilyClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        val family = ViewUtils.getTag(v) as? Family ?: return
        Router.instance.openFamilyProfile(controller.activity, family.chatId, "room")
    }
}

/** The send-red-packet button: opens the red packet dialog for this room. */
class SendRedClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        RedPacketSendDialogFragment.show(controller.activity.supportFragmentManager, controller.roomId)
    }
}

/** The luck-you button: opens the luck-you dialog for this room. */
class LuckYouClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        LuckYouDialogFragment.newInstance("room", controller.roomId)
            .show(controller.activity.supportFragmentManager, LuckYouDialogFragment.TAG)
    }
}

/**
 * The follow button: follows the room, or unfollows it when already followed. The answer comes
 * back as a RoomFollowEvent under the controller's request tag; nothing is sent before the room
 * is loaded.
 */
class FollowClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        val room = controller.room ?: return
        val request = JsonEventRequest(controller.requestTag, RoomFollowEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ROOM_FOLLOW_URL)
        request.requestData.addQueryData("follow", !room.selfInfo.follow)
        request.requestData.addQueryData("roomId", controller.roomId)
        request.enqueue()
    }
}

/** The share button: opens the room's share sheet. */
class ShareClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = RoomShareDialogFragment()
        dialog.arguments = android.os.Bundle().apply { putString("room_id", controller.roomId) }
        dialog.show(controller.activity.supportFragmentManager, RoomShareDialogFragment.TAG)
    }
}

/** The chat button (with the unread badge): opens the list of the user's conversations. */
class ChatClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        RoomChatUsersDialog().show(controller.activity.supportFragmentManager, RoomChatUsersDialog.TAG)
    }
}

/**
 * The close button: opens the room's sheet (settings and profile for the owner, minimise, exit),
 * for the user whose self info updateSelfInfo put on the button.
 */
class CloseClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        RoomEditBottomSheetDialog().apply {
            arguments = android.os.Bundle().apply {
                putSerializable("selfInfo", ViewUtils.getTag(v) as? java.io.Serializable)
                putString("roomId", controller.roomId)
            }
        }.show(controller.activity.supportFragmentManager, RoomEditBottomSheetDialog::class.java.simpleName)
    }
}

/** The gift button: opens the room's gift store. */
class GiftClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        controller.showGiftStore()
    }
}

/** The online count: opens the list of users online in this room. */
class OnlinePeopleClickListener(private val controller: RoomViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        RoomOnlineUsersDialog.showOnlineUsers(controller.activity.supportFragmentManager, controller.roomId)
    }
}
