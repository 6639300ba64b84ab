/*
 * Turns EventBus events into actions on the main screen: badge counts, dialogs, chat notifications
 * and follow-up requests. State is shared through the controller: requestTag filters responses
 * down to requests started here, initialized limits the cancellation dialog, and currentIndex
 * gates blind date invites. The check-in flow is chained: a HomeDialogListEvent containing
 * "check_in" starts a request tagged with requestTag, and its MineSignInDataEvent response shows
 * the check-in dialog. A blind date invite opens a host or guest dialog whose callbacks either
 * send a refuse request or call MainActivityViewController.joinLiveRoom.
 */
package com.obvovik.lanling.feature.main.controller

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.sollatix.choice.UserLabelChoiceDialog
import app.sollatix.ui.QuickSollatixAnswerDialog
import com.obvovik.lanling.event.sollatix.QuickSollatixSingleLaunchEvent
import app.chat.guide2.GuideStateHolder
import app.conversation.main.RewardTipDialogFragment
import app.font.ApiUrls
import app.main.controller.AccountCancelDialogListener
import app.main.controller.MainActivityViewController
import app.threading.AppExecutors
import app.util.KvStore
import app.util.ViewUtils
import app.videocall.dialog.InvitedDialogFragment
import chat.audio.ChatNotifier
import checkin.dialog.CheckInDialogFragment
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.remoteconfig.RemoteConfigUpdateEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.AppPopupsEvent
import com.obvovik.lanling.event.chat.AllChannelMessageEnqueueEvent
import com.obvovik.lanling.event.chat.ChangeMessageTabEvent
import com.obvovik.lanling.event.chat.ShowMessageNotificationEvent
import com.obvovik.lanling.event.conversation.JumpToConversationEvent
import com.obvovik.lanling.event.goddess.GoddessAlertDialogEvent
import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lanling.event.main.ShowFamilyRedNumEvent
import com.obvovik.lanling.event.mine.HomeDialogListEvent
import com.obvovik.lanling.event.mine.MineSignInDataEvent
import com.obvovik.lanling.event.newtip.MainChatTipEvent
import com.obvovik.lanling.event.newtip.MomentNoticeEvent
import com.obvovik.lanling.event.user.NewcomerGuideOpenRedPacketPopEvent
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserLabelChoiceEvent
import com.obvovik.lanling.event.videocall.VideoCallInvitedCheckEvent
import com.obvovik.lanling.event.voicecall.ChatCallServiceForegroundEvent
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteGuestDialog
import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteHostDialog
import com.obvovik.lanling.feature.goddess.view.LanLingGoddessLevelDialog
import com.obvovik.lanling.feature.view.MainBottomAnimButton
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds no state of its own; everything it reads or writes goes through controller.
 */
internal class MainActivityEventHandler(
    private val controller: MainActivityViewController
) : SimpleEventHandler() {

    /**
     * Being sticky, this also receives the last posted count when the handler registers, so the
     * badge is correct right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MainChatTipEvent) {
        AppExecutors.executeOnMainThread {
            if (event.num <= 0) {
                controller.activity.findViewById<TextView>(R.id.bottom_chat_new_message_count)
                    .setVisibility(View.GONE)
            } else {
                controller.activity.findViewById<TextView>(R.id.bottom_chat_new_message_count)
                    ?.apply {
                        if (event.num > 0) {
                            visibility = View.VISIBLE
                            // Counts above 99 are capped, for example 150 shows "99+" and 7 shows
                            // "7".
                            text = if (event.num > 99) "99+" else "${event.num}"
                        } else {
                            visibility = View.GONE
                        }
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MomentNoticeEvent) {
        // Zero or negative counts hide the badge; larger counts follow the same 99+ cap as the
        // chat badge.
        controller.activity.findViewById<TextView>(R.id.main_bottom_notice_count)
            ?.apply {
                if (event.num > 0) {
                    visibility = View.VISIBLE
                    text = if (event.num > 99) "99+" else "${event.num}"
                } else {
                    visibility = View.GONE
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatCallServiceForegroundEvent) {
        VoiceCallNotificationUtils.getInstance().setReady(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppPopupsEvent) {
        controller.openUrls(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoteConfigUpdateEvent) {
        controller.loadRemoteConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AllChannelMessageEnqueueEvent) {
        ChatInfoData.emitQueue.offer(event.item)
    }

    /**
     * Sticky, so a level posted before registration still opens the dialog; the level reaches the
     * dialog under "key_goddess_level".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: GoddessAlertDialogEvent) {
        controller.activity.supportFragmentManager
            .let { fragmentManager ->
                LanLingGoddessLevelDialog().apply {
                    arguments = Bundle().apply { putString("key_goddess_level", event.currentLevel) }
                }.show(fragmentManager, LanLingGoddessLevelDialog.TAG)
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewcomerGuideOpenRedPacketPopEvent) {
        // launchWhenCreated holds the block until the activity's lifecycle is at least CREATED, so
        // the fragment transaction is not run before that.
        controller.activity.lifecycleScope.launchWhenCreated {
            controller.activity.supportFragmentManager
                .let { fragmentManager -> RewardTipDialogFragment().show(fragmentManager, RewardTipDialogFragment.TAG) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JumpToConversationEvent) {
        val btn = controller.activity.findViewById<MainBottomAnimButton>(
            R.id.bottom_button_message
        )
        // When the guide finishes, both guide keys are stored as true and the tab at index 2 is
        // selected.
        GuideStateHolder.showIn(controller.activity, btn) {
            KvStore.MmkvFactory.getDefaultKv().putBoolean(GuideStateHolder.replyMessageGuideKey, true)
            KvStore.MmkvFactory.getDefaultKv().putBoolean(GuideStateHolder.replyChatGuideKey, true)
            controller.restoreTabSelection(2)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowMessageNotificationEvent) {
        val viewPager = controller.activity.findViewById<ViewPager2>(R.id.main_view_pager)
        // The notification is skipped only while the pager is on page 2, the same index
        // JumpToConversationEvent selects.
        if (viewPager.currentItem != 2) {
            ChatNotifier.showChatNotification(
                event = event
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeMessageTabEvent) {
        val viewPager = controller.activity.findViewById<ViewPager2>(R.id.main_view_pager)
        if (viewPager.currentItem != 2) {
            controller.changeBottomTabAvatar(event.avatar)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHomePageEvent) {
        // Responses to requests made with another tag are ignored.
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // Only the exact value "cancellation" leads to the dialog.
        if ("cancellation" == event.cancellation) {
            controller.activity.lifecycleScope.launchWhenCreated {
                // the cancellation reminder is shown only once per controller
                if (!controller.initialized) {
                    // The flag is set before the dialog is shown, so a later event in the same
                    // controller does not stack a second dialog.
                    controller.initialized = true
                    LanLingNormalDialog
                        .show(controller.activity.supportFragmentManager,
                            "取消注销确认",
                            "你已开启15天不登录自动注销，是否关闭，否则账号注销造成的损失将由您自己承担",
                            "不取消", "取消注销",
                            AccountCancelDialogListener())
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserLabelChoiceEvent) {
        controller.activity.lifecycleScope.launchWhenCreated {
            UserLabelChoiceDialog().also {
                // The event's data is set on the dialog before show, so the dialog has it when it
                // is created.
                it.data = event.data
                it.show(controller.activity.supportFragmentManager, "UserLabelChoiceDialog")
            }
        }
    }

    /** An incoming quick video greeting (CallLaunchRunnable, scenario videoCallSollatix): its answer dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixSingleLaunchEvent) {
        // Shown on every event under the same TAG, with no check for a dialog that is already
        // open.
        QuickSollatixAnswerDialog().show(controller.activity.supportFragmentManager, QuickSollatixAnswerDialog.TAG)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInvitedCheckEvent) {
        // Nothing is shown unless the status says call is true.
        if (event.invitedStatus.call) {
            val fm = controller.activity.supportFragmentManager
            val status = event.invitedStatus
            val fragment = InvitedDialogFragment().also {
                it.arguments =  Bundle().also { bundle ->
                    bundle.putSerializable("info", status)
                }
                // Not cancelable, so back press or an outside touch does not dismiss it.
                it.isCancelable = false
            }
            fragment.show(fm, InvitedDialogFragment.TAG)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeDialogListEvent) {
        // Failed responses and responses to other tags are dropped before the list is read.
        if (event.isNotFromThisRequestTag(controller.requestTag)
            || event.isFailed
        ) {
            return
        }
        // firstOrNull means a list holding "check_in" more than once still starts only one
        // request.
        event.listDialog.firstOrNull { dialog -> dialog == "check_in" }
            ?.also {
                // Using controller.requestTag lets the MineSignInDataEvent response pass the tag
                // check in the next handler.
                JsonEventRequest(controller.requestTag, MineSignInDataEvent::class.java).also {
                    it.requestData.setRequestUrl(ApiUrls.getCheckInUrl())
                    it.enqueue()
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineSignInDataEvent) {
        if (event.isFailed || event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        CheckInDialogFragment.newInstance(event.checkInPopupInfo, "home").also {
            // The dialog is shown through PriorityDialogFragmentDecorator with the value 80, not
            // through a direct show call.
            PriorityDialogFragmentDecorator(it, 80, CheckInDialogFragment.TAG).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlindDateSystemInviteEvent) {
        // Invites that arrive while currentIndex is anything other than 0 or 1 are ignored
        // completely, including the analytics event.
        if (controller.currentIndex == 0 || controller.currentIndex == 1) {
            // The inviting user counts as host when their id equals the room owner id; the host
            // case reports If_heterosexual as "false".
            val isHost = event.systemBlindDateInfo.inviteUserInfo.id == event.systemBlindDateInfo.liveInviteInfo.ownerId
            val tag = event.systemBlindDateInfo.liveInviteInfo.tag
            ViewUtils.sendEvent("invite_dating_system_push") {
                addParam("If_heterosexual", if (isHost) "false" else "true")
                // Only the tag "ROOM_TAG_PRIVACY" reports "exclusive"; any other tag, including
                // null, reports "open".
                addParam("dating_type", if (tag == "ROOM_TAG_PRIVACY") "exclusive" else "open")
                addParam("studio_id", event.systemBlindDateInfo.liveInviteInfo.liveId)
            }

            // lazy means the LiveItemInfo, with its liveId to Int conversion, is built only when a
            // join callback runs; the refuse path never builds it.
            val liveItemInfo by lazy {
                LiveItemInfo("", event.systemBlindDateInfo.liveInviteInfo.liveId.toInt(), "",
                    event.systemBlindDateInfo.inviteUserInfo.name,
                    event.systemBlindDateInfo.liveInviteInfo.ownerId,
                    null, null,
                    "${event.systemBlindDateInfo.liveInviteInfo.imRoomId}",
                    event.systemBlindDateInfo.liveInviteInfo.rtmpPullUrl,
                    event.systemBlindDateInfo.liveInviteInfo.type, null, false, false,
                    tag = event.systemBlindDateInfo.liveInviteInfo.tag
                )
            }
            // Same check as isHost: the host dialog is used when the inviting user owns the room,
            // and the guest dialog otherwise.
            if (event.systemBlindDateInfo.inviteUserInfo.id == event.systemBlindDateInfo.liveInviteInfo.ownerId) {
                OuterBlindDateSystemInviteHostDialog().also {
                    it.arguments = Bundle().also { bundle ->
                        bundle.putSerializable("system_invite_info", event.systemBlindDateInfo)
                    }
                    // clickListener is set through the class name, so it is shared; a newer invite
                    // replaces the listener used by any dialog still showing.
                    OuterBlindDateSystemInviteHostDialog.clickListener = object : OuterBlindDateSystemInviteHostDialog.IClickListener {
                        override fun onRefuse() {
                            // Refusing sends a request with type=refuse under the controller's
                            // tag, then reports "false1" with the room id.
                            JsonEventRequest(controller.requestTag, BaseJsonEvent::class.java).also { request ->
                                request.requestData.addQueryData("type", "refuse")
                                request.requestData.setRequestUrl(ApiUrls.getRefuseUrl())
                                request.enqueue()
                            }
                            ViewUtils.sendEvent("invite_dating_system_push") {
                                addParam("av_studio", "false1")
                                addParam("studio_id", event.systemBlindDateInfo.liveInviteInfo.liveId)
                            }
                        }

                        override fun onJoinOnLooker() {
                            // Joining is delegated with the lazily built item and the original
                            // event.
                            MainActivityViewController.joinLiveRoom(controller, liveItemInfo, event)
                        }
                    }
                    it.show(controller.activity.supportFragmentManager, OuterBlindDateSystemInviteHostDialog::class.java.simpleName)
                }
            } else {
                OuterBlindDateSystemInviteGuestDialog().also {
                    it.arguments = Bundle().also { bundle ->
                        bundle.putSerializable("system_invite_info", event.systemBlindDateInfo)
                    }
                    // Guest counterpart of the host listener, with the same shared-listener
                    // assignment.
                    OuterBlindDateSystemInviteGuestDialog.clickListener = object : OuterBlindDateSystemInviteGuestDialog.ClickListener {
                        override fun onRefuseClick() {
                            // Same refuse request and "false1" report as the host dialog.
                            JsonEventRequest(controller.requestTag, BaseJsonEvent::class.java).also { request ->
                                request.requestData.addQueryData("type", "refuse")
                                request.requestData.setRequestUrl(ApiUrls.getRefuseUrl())
                                request.enqueue()
                            }
                            ViewUtils.sendEvent("invite_dating_system_push") {
                                addParam("av_studio", "false1")
                                addParam("studio_id", event.systemBlindDateInfo.liveInviteInfo.liveId)
                            }
                        }

                        override fun onJoinOnlookerClick() {
                            MainActivityViewController.joinLiveRoom(controller, liveItemInfo, event)
                        }
                    }
                    it.show(controller.activity.supportFragmentManager, OuterBlindDateSystemInviteGuestDialog::class.java.simpleName)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowFamilyRedNumEvent) {
    }

}
