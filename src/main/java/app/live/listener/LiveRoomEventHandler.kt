/*
 * Routes EventBus events from a live room into UI and view-model calls on one
 * LiveRoomPlayerFragment. These events cover gift and user taps, IM chat-room notifications,
 * custom room messages, payment results and blind-date progress. Every handler is a main-thread
 * subscriber that reads and writes the fragment's public state directly, such as its seat views,
 * gift queue, timers, applyStatus, media player and view models. Most handlers first drop the
 * event unless the fragment is at least RESUMED (or, for custom room messages, not paused), so
 * background events are discarded, not deferred. Custom room messages are parsed from JSON per
 * key, and a payload that fails to parse becomes null and is skipped.
 */
package app.live.listener

import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.live.room.LiveActionFactory
import app.room.dialog.RoomUserPanelDialog
import app.ui.common.UserData
import app.core.ToastHelper
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.NimNotificationEvent
import com.obvovik.lanling.event.family.riding.LiveRoomEnterRidingEvent
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.live.AttachTimer
import com.obvovik.lanling.event.live.AttachUser
import com.obvovik.lanling.event.live.BlindDateProcess
import com.obvovik.lanling.event.live.BlindDateProcessEvent
import com.obvovik.lanling.event.live.ChangeMosaicEvent
import com.obvovik.lanling.event.live.CoinLack
import com.obvovik.lanling.event.live.InviteUserInfo
import com.obvovik.lanling.event.live.LiveChangeInfo
import com.obvovik.lanling.event.live.LiveMultiShowGiftEvent
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.LiveRoomActionMessageEvent
import com.obvovik.lanling.event.live.LiveRoomSeatStatusMessageEvent
import com.obvovik.lanling.event.live.LiveShowGiftEvent
import com.obvovik.lanling.event.live.LiveUserInfoEvent
import com.obvovik.lanling.event.live.MuteInfo
import com.obvovik.lanling.event.live.OwnerBrightMatchEvent
import com.obvovik.lanling.event.live.RoomErrorEvent
import com.obvovik.lanling.event.live.Seat
import com.obvovik.lanling.event.live.SeatUserInfo
import com.obvovik.lanling.event.live.WaitUserStatus
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.live.fragment.CoinShortTipDialog
import com.obvovik.lanling.feature.live.fragment.InviteBlindDateDialog
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment
import com.obvovik.lanling.feature.live.fragment.MatchmakerReviewsBottomDialog
import com.obvovik.pay.event.PayEvent
import com.bellenor.coudui.R
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import app.util.send
import app.im.log.ChatToken
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The handler keeps no state of its own; every decision reads the fragment's fields at the moment
 * the event arrives, so the same event can act differently before and after seat or room-type
 * changes.
 */
class LiveRoomEventHandler(val fragment: LiveRoomPlayerFragment) :
    SimpleEventHandler() {

    /**
     * Opens the room gift sheet for the user named in a gift-action click, using the event's own
     * roomId rather than the fragment's liveId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        // Below RESUMED the click is dropped, so no sheet is committed while the fragment is
        // paused or stopped.
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val roomType = fragment.type
        // The source tag is "live_room" when the room type is null or "ROOM_TYPE_STUDIO", and
        // "dating_live_room" for any other type, e.g. "ROOM_TYPE_ATTACH". The last argument is
        // true only when the viewer is seated, is male and the target's uid equals the female
        // seat's uid.
        ChatroomGiftBottomSheetDialog.showLiveRoomGift(
            fragment.childFragmentManager,
            event.roomId,
            event.user,
            if (roomType != null && roomType != "ROOM_TYPE_STUDIO") "dating_live_room" else "live_room",
            fragment.inSeat == true && UserData.getInstance()
                .user.isMale && event.user?.uid == fragment.viewBinding.femaleSeat.user?.uid
        )
    }

    /* 点击用户头像或麦上用户，直播间动作面板 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveUserInfoEvent) {
        // Tapping an avatar or seat while the fragment is not resumed shows nothing.
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val activity = fragment.activity ?: return
        // The panel needs both a host activity and a uid; if either is missing, the handler
        // returns without showing anything.
        val uid = event.user?.uid ?: return

        // The factory gets the tapped user, the live id as a string, the IM room id and the room
        // type, and is passed to the panel below.
        val actionFactory = LiveActionFactory(
            fragment.requestTag,
            "liveRoom",
            activity,
            event.user,
            "${fragment.liveId}",
            fragment.imRoomId,
            fragment.type
        )

        // Gifts can be sent only by a male viewer to a user other than himself.
        val canSendGift = UserData.getInstance().user.isMale
                && uid.toString() != UserData.getInstance().userId

        // Unlike the gift sheets, this panel goes on the activity's support fragment manager, not
        // the fragment's child manager.
        RoomUserPanelDialog.show(
            activity.supportFragmentManager,
            "${fragment.liveId}",
            event.user,
            "liveRoom",
            "liveRoom",
            actionFactory,
            canSendGift
        )
    }

    /* 点礼物按钮，送当前【用户】礼物 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveShowGiftEvent) {
        // A gift tap for a single user follows the same gating as the gift-action click, plus a
        // check that the fragment is still attached to an activity.
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (fragment.activity == null) return

        val roomType = fragment.type
        // Same mapping as above: null or "ROOM_TYPE_STUDIO" gives "live_room", anything else gives
        // "dating_live_room".
        val from = if (roomType != null && roomType != "ROOM_TYPE_STUDIO")
            "dating_live_room" else "live_room"

        // The room id is the fragment's liveId turned into a string, and the last flag needs a
        // seated male viewer whose target is the female seat's user.
        ChatroomGiftBottomSheetDialog.showLiveRoomGift(
            fragment.childFragmentManager,
            "${fragment.liveId}",
            event.user,
            from,
            fragment.inSeat == true && UserData.getInstance()
                .user.isMale && event.user?.uid == fragment.viewBinding.femaleSeat.user?.uid
        )
    }

    /* 点礼物按钮，送当前【房间】礼物 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveMultiShowGiftEvent) {
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // In a "ROOM_TYPE_ATTACH" room the target is the seat of the other gender. A male viewer
        // gifts the female seat's user, a female viewer gifts the male seat's user, and an empty
        // seat falls back to event.user.
        val user = if (fragment.type == "ROOM_TYPE_ATTACH") {
            if (UserData.getInstance().user.isMale) {
                fragment.viewBinding.femaleSeat.user ?: event.user
            } else {
                fragment.viewBinding.maleSeat.user ?: event.user
            }
        } else {
            // Every other room type uses the user carried by the event unchanged.
            event.user
        }
        val roomType = fragment.type
        // Unlike the per-user handlers, the last flag here only needs the viewer to be seated and
        // male; the target is not compared with any seat.
        ChatroomGiftBottomSheetDialog.showLiveRoomGift(
            fragment.childFragmentManager,
            "${fragment.liveId}",
            user,
            if (roomType != null && roomType != "ROOM_TYPE_STUDIO")
                "dating_live_room" else "live_room",
            fragment.inSeat == true && UserData.getInstance().user.isMale
        )
    }

    /* 点击幸运礼物按钮，打开当前房间的幸运礼物弹窗 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveOperateEvent) {
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // Only action 3 is handled here; any other action value is ignored by this handler.
        if (event.action == 3) {
            // This mapping differs from the gift sheets: a null room type gives "dating" here,
            // while those treat null as "live_room".
            val fromType = if (fragment.type == "ROOM_TYPE_STUDIO")
                "live_room" else "dating"
            // The dialog is keyed by the live id as a string and shown on the child fragment
            // manager under a fixed tag.
            LuckYouDialogFragment.newInstance(fromType, "${fragment.liveId}")
                .show(fragment.childFragmentManager, "LuckYouDialogFragment")
        }
    }

    /* IM聊天室通知：成员进出时刷新在线列表，房间信息更新时重新拉取 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NimNotificationEvent) {
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // Without a p2p token the notification cannot be matched to this room, so it is ignored
        // entirely.
        if (fragment.imViewModel.p2pTokenData.value != null) {
            // A token is built from the current p2p token value, and notifications that do not
            // belong to that request tag return here.
            if (event.isNotFromThisRequestTag(ChatToken.create(fragment.imViewModel.p2pTokenData.value))) return
            // Only the four types below act; every other notification type falls through without
            // effect.
            when (event.message.payload.notificationType) {
                NotificationType.ChatRoomMemberIn.value,
                NotificationType.ChatRoomMemberExit.value,
                NotificationType.ChatRoomMemberKicked.value
                -> {
                    // Any member joining, leaving or being kicked triggers a fresh online-list
                    // request for this live id.
                    fragment.viewModel.getOnlineList(fragment.liveId)
                }
                NotificationType.ChatRoomInfoUpdated.value -> {
                    with(fragment.imViewModel) {
                        // The room info is fetched again by IM room id, with a callback that wraps
                        // the fragment so the result is applied there.
                        fetchRoomInfo2(fragment.imRoomId, RoomInfoCallback(fragment))
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveroomGiveGiftAndSendMessageEvent) {
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // Only gifts sent from the live-room or dating-room sheets animate here; other sources are
        // ignored.
        if (event.from == "live_room" || event.from == "dating_live_room") {
            // isGiftAnimPlaying is read once per gift, so later gifts of the same batch go to the
            // queue only if playing the first one has already set that flag.
            for (gift in event.gifts) {
                if (fragment.isGiftAnimPlaying) {
                    // While an animation runs, the gift is queued on the fragment's giftQueue
                    // instead of interrupting it.
                    fragment.giftQueue.offer(gift)
                } else {
                    fragment.playGiftAnimation(gift)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // A single received gift takes the same queue-or-play path as one entry of a sent batch.
        if (event.from == "live_room" || event.from == "dating_live_room") {
            val gift = event.gift
            if (fragment.isGiftAnimPlaying) {
                fragment.giftQueue.offer(gift)
            } else {
                fragment.playGiftAnimation(gift)
            }
        }
    }

    /* 直播间全局自定义IM消息处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveRoomActionMessageEvent) {
        // This handler is gated by the fragment's own paused flag rather than its lifecycle state.
        if (fragment.paused) return
        val message = event.message

        // This first switch runs for every room type, including studio rooms, so entry effects and
        // mount animations show everywhere.
        when(message.key) {
            "liveRoomEntrySpecialEffectOrMount" -> {
                // The raw JSON string is wrapped in JsonData, and the effect is shown over the
                // barrage level layout.
                val effectsEvent =
                    EntrySpecialEffectOrMountEvent(Object(), JsonData.create(message.value))
                fragment.entrySpecialEffectsHelper.show(
                    fragment.viewBinding.avRoomBarrageLevelLayout, effectsEvent
                )
            }

            "liveRoomEnterRidingAnim" -> {
                val ridingEvent = LiveRoomEnterRidingEvent(JsonData.create(message.value))
                // A riding animation that arrives while another mount animation plays is dropped,
                // not queued.
                if (!fragment.isMountAnimPlaying) {
                    fragment.playRidingAnimation(ridingEvent.model) // 播放座驾动画
                }
            }
        }

        // All keys below apply only to non-studio rooms; a studio room stops after the entry
        // effects above.
        if (fragment.type == "ROOM_TYPE_STUDIO") return
        when(message.key) {
            /* 系统邀请 */
            "systemInviteUser" -> {
                // The fastjson parse is wrapped in runCatching, so malformed JSON yields null and
                // the message is skipped.
                val inviteUserInfo = runCatching {
                    JSON.parseObject(message.value, InviteUserInfo::class.java)
                }.getOrNull()

                if (inviteUserInfo != null) {
                    // While an invite dialog is already showing, further system invites are
                    // discarded.
                    if (InviteBlindDateDialog.isShowing) return

                    // The id is compared as a string against UserData's userId, so only the
                    // invited user acts.
                    if (inviteUserInfo.userId.toString() == UserData.getInstance().userId) {
                        // An invite for a different live room is ignored; the fragment's liveId is
                        // widened to Long for the comparison.
                        if (inviteUserInfo.liveId != fragment.liveId.toLong()) {
                            return
                        }
                        if (fragment.paused) return

                        fragment.showInviteDialog(inviteUserInfo, "systemInviteUser")
                    }
                }
            }
            /* 变更直播间遮罩 */
            "liveMosaicChange" -> {
                // The mosaic change is posted back on the bus as a ChangeMosaicEvent that wraps
                // the raw JSON; this handler changes no view itself.
                ChangeMosaicEvent(Object(),JsonData.create(message.value)).post()
            }
            /* 相亲进度 */
            "liveProcess" -> {
                val blindDateProcess = runCatching {
                    JSON.parseObject(message.value, BlindDateProcess::class.java)
                }.getOrNull()

                // Progress for another live room is ignored; the payload's liveId is narrowed to
                // Int to match.
                if (blindDateProcess != null && fragment.liveId == blindDateProcess.liveId.toInt()) {
                    // The shown coin count is capped at 52 in the "prepare" step and at 1314
                    // otherwise. For example, prepare with currentCoin 80 and allCoin 100 shows
                    // "52/100", while matching with 80 shows "80/100".
                    val minCoin = if (blindDateProcess.step == "prepare") 52 else 1314
                    val coin: Int? = blindDateProcess.currentCoin?.let { minOf(it.toLong().toInt(), minCoin) }

                    fragment.viewBinding.tvCoinNum.text = "${coin}/${blindDateProcess.allCoin}"
                    // The label's selected state follows bright, and only an explicit true selects
                    // it.
                    fragment.viewBinding.tvCoinNum.isSelected = blindDateProcess.bright == true

                    // Only three steps change the images; any other step value still updates the
                    // coin label above.
                    when (blindDateProcess.step) {
                        "prepare" -> {
                            fragment.viewBinding.ivProcessStep.setImageResource(R.drawable.blind_date_process_one_ic)
                            // In "prepare", the blind-date group shows only when both the male and
                            // the female seat have a user.
                            if (fragment.viewBinding.maleSeat.user != null && fragment.viewBinding.femaleSeat.user != null) {
                                fragment.viewBinding.groupBlindDate.visibility = View.VISIBLE
                                fragment.viewBinding.ivProcessState.setImageResource(
                                    if (blindDateProcess.bright == true) R.drawable.blind_date_process_matching_bright
                                    else R.drawable.blind_date_process_matching_gray
                                )
                            } else {
                                fragment.viewBinding.groupBlindDate.visibility = View.GONE
                            }
                        }
                        "matching" -> {
                            fragment.viewBinding.ivProcessStep.setImageResource(R.drawable.blind_date_process_two_ic)
                            fragment.viewBinding.groupBlindDate.visibility = View.VISIBLE
                            fragment.viewBinding.ivProcessState.setImageResource(
                                if (blindDateProcess.bright == true) R.drawable.blind_date_process_lovers_bright
                                else R.drawable.blind_date_process_lovers_gray
                            )
                        }
                        "lovers" -> {
                            fragment.viewBinding.ivProcessStep.setImageResource(R.drawable.blind_date_process_three_ic)
                            // At "lovers" the state image is cleared and the group is hidden.
                            fragment.viewBinding.ivProcessState.setImageDrawable(null)
                            fragment.viewBinding.groupBlindDate.visibility = View.GONE
                        }
                    }

                    // An SVGA overlay plays only when play is true and a dynamicKey is present.
                    // The payload is read as a JSON list, and each element goes through
                    // GiftPayloadConverter before showSvgaOverlay.
                    if (blindDateProcess.play == true) {
                        val dynamicKey = blindDateProcess.dynamicKey
                        if (dynamicKey != null) {
                            val payloads = JsonData.create(blindDateProcess.payload).toList().map(GiftPayloadConverter::convert)
                            fragment.showSvgaOverlay(dynamicKey, payloads)
                        }
                    }
                }
            }
            /* coin不足 */
            "userCoinLack" -> {
                val coinLack = runCatching {
                    JSON.parseObject(message.value, CoinLack::class.java)
                }.getOrNull()

                if (coinLack != null) {
                    // Only the user named as lacking coins sees the tip.
                    if (coinLack.userId.toString() == UserData.getInstance().userId) {
                        // This is the fragment's shared dialog instance; the PayEvent handler
                        // below dismisses it after a successful payment.
                        val coinShotTipDialog = fragment.coinDialog
                        // It is shown on the parent fragment manager, tagged with the dialog
                        // class's simple name.
                        coinShotTipDialog.show(
                            fragment.parentFragmentManager,
                            CoinShortTipDialog::class.java.simpleName
                        )
                    }
                }
            }
            /* 话题改变 */
            "liveChangeTagInfo" -> {
                val changeWrapper = runCatching {
                    JSON.parseObject(message.value, LiveChangeInfo::class.java)
                }.getOrNull()

                if (changeWrapper != null) {
                    val context = fragment.context
                    // Glide needs a context, and only a change for this live id applies.
                    if (context != null && changeWrapper.liveId.toInt() == fragment.liveId) {
                        // The cached itemData.data is cleared on every tag change for this room,
                        // whichever tag arrives.
                        fragment.itemData.data = null
                        if (changeWrapper.tag == "ROOM_TAG_PRIVACY") {
                            // A privacy-tag room loads its background from the url in the message.
                            Glide.with(context).load(changeWrapper.url).into(fragment.viewBinding.ivLiveRoomBg)
                        } else {
                            // Any other tag stops the up-mic timer and makes the background
                            // transparent.
                            fragment.hideUpMicTimer()
                            fragment.viewBinding.ivLiveRoomBg.setImageResource(R.color.colorTransparent)
                        }
                    }
                }
            }
            /* 踢用户下麦 */
            "kickOutUsers" -> {
                val attachUser = runCatching {
                    JSON.parseObject(message.value, AttachUser::class.java)
                }.getOrNull()

                if (attachUser != null && fragment.liveId == attachUser.liveId.toInt()) {
                    // If the current user's uid is missing from the attachUser list, e.g. list
                    // [101, 205] and uid 300, the fragment leaves via exitLiveRoom(false); a
                    // listed uid stays.
                    if (!attachUser.attachUser.contains(UserData.getInstance().user.uid.toLong())) {
                        fragment.exitLiveRoom(false)
                    }
                }
            }
            /* 麦位用户信息 */
            "seatUserInfo" -> {
                val users = runCatching {
                    JSON.parseArray(message.value, SeatUserInfo::class.java)
                }.getOrNull()

                // An official room whose seat list parses to an empty array stops publishing and
                // hides the video texture. It also posts PlayerStopRunnable on the host seat view
                // to run 2000 ms later. A failed parse skips this block.
                if (fragment.itemData.isOfficialRoom == true && users != null && users.isEmpty()) {
                    fragment.viewModel.stopPublishStream()
                    fragment.viewBinding.hostSeat.postDelayed(
                        PlayerStopRunnable(fragment),
                        2000
                    )
                    fragment.viewBinding.liveTexture.visibility = View.GONE
                }

                // Each entry is bound by boothIndex: 0 to the host seat, 1 to male, 2 to female.
                // Other indices are ignored, and seats absent from the list keep their previous
                // binding.
                users?.forEach { userInfo ->
                    when (userInfo.boothIndex) {
                        0 -> {
                            fragment.viewBinding.hostSeat.bindSeatUser(userInfo)
                        }
                        1 -> {
                            fragment.viewBinding.maleSeat.bindSeatUser(userInfo)
                        }
                        2 -> {
                            fragment.viewBinding.femaleSeat.bindSeatUser(userInfo)
                        }
                    }
                }
            }
            /* 排队人数更新 */
            "liveRoomQueue" -> {
                // The queue count text is shown exactly as it arrives in the message.
                fragment.viewBinding.tvApplyList.text = message.value // 更新排队人数
            }
            /* 同意接麦 */
            "agreeAttach" -> {
                // Only the user named in the message applies to attach; everyone else ignores it.
                if (UserData.getInstance().isCurrentUser(message.value)) {
                    with(fragment.viewModel) {
                        // A privacy-tag room applies with "privateAttach", any other with
                        // "inviteAttach", and both use the source "other".
                        val roomTagString =
                            if (fragment.viewModel.liveCanJoin.value?.liveInfo?.tag == "ROOM_TAG_PRIVACY")
                                "privateAttach"
                            else "inviteAttach"

                        applyAttach(
                            fragment.liveId,
                            "other",
                            roomTagString
                        )
                    }
                }
            }
            /* 抱麦邀请 */
            "hugInviteUser" -> {
                // A hug invite is matched only on the invited user's id and is shown with the
                // source "hugAttach".
                val inviteUserInfo = runCatching {
                    JSON.parseObject(message.value, InviteUserInfo::class.java)
                }.getOrNull()

                if (inviteUserInfo != null) {
                    if (inviteUserInfo.userId.toString() == UserData.getInstance().userId) {
                        fragment.showInviteDialog(
                            inviteUserInfo,
                            "hugAttach"
                        )
                    }
                }
            }
            "seatStatus" -> {
                val seatInfoList = runCatching {
                    JSON.parseArray(message.value, Seat::class.java)
                }.getOrNull()

                if (seatInfoList != null) {

                    // The full parsed list is posted on the bus before any local processing.
                    LiveRoomSeatStatusMessageEvent(seatInfoList).post()

                    // This first pass must finish before the second, because every booth branch
                    // reads isOnSeat. The viewer counts as seated only if a seat carrying their id
                    // has status "enable".
                    var isOnSeat = false // 当前用户是否在麦位
                    seatInfoList.forEach { seat ->
                        if (seat.id.toString() == UserData.getInstance().userId && seat.status == "enable") {
                            isOnSeat = true
                        }
                    }

                    // Any status other than "enable" counts as locked for the group visibility
                    // below.
                    var hasEnabledBooth = false
                    var hasLockedBooth = false
                    seatInfoList.forEach { seat ->
                        if (seat.status == "enable") {
                            hasEnabledBooth = true
                        } else {
                            hasLockedBooth = true
                        }
                        when (seat.boothIndex) {
                            0 -> {
                                // For booth 0, a null id leaves the host seat untouched.
                                if (seat.id != null) {
                                    if (seat.id != null && seat.status == "enable") {
                                        // In an official room an unset applyStatus becomes
                                        // "ordinary" once the host seat is enabled.
                                        if (fragment.itemData.isOfficialRoom == true && fragment.applyStatus == null) {
                                            fragment.applyStatus = "ordinary"
                                        }
                                        // On an enabled seat, video is set up only when the viewer
                                        // is seated; otherwise the seat's video is hidden.
                                        if (isOnSeat) {
                                            fragment.viewBinding.hostSeat.setupVideo(seat.id)
                                        } else {
                                            fragment.viewBinding.hostSeat.hideVideo()
                                        }
                                    } else {
                                        fragment.viewBinding.hostSeat.reset()
                                    }
                                }
                            }
                            1 -> {
                                // The seated flag is copied onto the fragment only when booth 1 is
                                // in the list.
                                fragment.isOnSeat = isOnSeat
                                if (seat.id != null && seat.status == "enable") {
                                    if (isOnSeat) {
                                        fragment.viewBinding.maleSeat.setupVideo(seat.id)
                                        // A seated viewer who came from a system push sends an
                                        // "invite_dating_system_push" event with if_agree true and
                                        // the studio id. Booth 2 can send it again for the same
                                        // message.
                                        if (fragment.from == "system_push") {
                                            ViewUtils.newEvent("invite_dating_system_push").apply {
                                                put("if_agree", true)
                                                put("studio_id", fragment.liveId.toLong())
                                            }.send()
                                        }
                                    } else {
                                        fragment.viewBinding.maleSeat.hideVideo()
                                    }
                                } else {
                                    // A disabled or empty male seat is reset.
                                    fragment.viewBinding.maleSeat.reset()
                                    // If that seat's id is the current user's, a matchmaker review
                                    // dialog is shown once (guarded by isShowing), launched once
                                    // the activity is at least created.
                                    if (seat.id.toString() == UserData.getInstance().userId) {
                                        if (!MatchmakerReviewsBottomDialog.isShowing) {
                                            fragment.activity?.run {
                                                lifecycleScope.launchWhenCreated {
                                                    // Off the seat, the user is asked to review
                                                    // the room's matchmaker (its owner).
                                                    MatchmakerReviewsBottomDialog.show(
                                                        supportFragmentManager,
                                                        fragment.itemData.ownerId.toString()
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    // The up-mic timer is hidden whenever the male seat is not
                                    // enabled.
                                    fragment.hideUpMicTimer()
                                    if (!isOnSeat) {
                                        // In a privacy-tag room, a viewer who is not seated leaves
                                        // the room.
                                        if (fragment.viewModel.liveCanJoin.value?.liveInfo?.tag == "ROOM_TAG_PRIVACY") {
                                            fragment.exitLiveRoom(false)
                                        }
                                    }
                                }
                            }
                            // The female seat follows the male seat's rules, but without the
                            // review dialog or the timer.
                            2 -> {
                                if (seat.id != null && seat.status == "enable") {
                                    if (isOnSeat) {
                                        fragment.viewBinding.femaleSeat.setupVideo(seat.id)
                                        if (fragment.from == "system_push") {
                                            ViewUtils.newEvent("invite_dating_system_push").apply {
                                                put("if_agree", true)
                                                put("studio_id", fragment.liveId.toLong())
                                            }.send()
                                        }
                                    } else {
                                        fragment.viewBinding.femaleSeat.hideVideo()
                                    }
                                } else {
                                    fragment.viewBinding.femaleSeat.reset()
                                    if (!isOnSeat) {
                                        if (fragment.viewModel.liveCanJoin.value?.liveInfo?.tag == "ROOM_TAG_PRIVACY") {
                                            fragment.exitLiveRoom(false)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // For example, seats {0, id 11, enable}, {1, id 42, enable}, {2, no id, lock}
                    // with current user 42 make isOnSeat true. hasLockedBooth is also true, so the
                    // group is hidden.
                    fragment.viewBinding.groupBlindDate.visibility = if (hasLockedBooth) View.GONE else View.VISIBLE

                    // A viewer who is not seated switches to CDN playback with reason
                    // "seatStatus", and applyStatus is reset to "ordinary".
                    if (!isOnSeat) {
                        fragment.executeCdn("seatStatus")
                        fragment.applyStatus = "ordinary"

                        // 官方房间有开放的麦位时，改为拉流观看
                        if (fragment.itemData.isOfficialRoom == true && hasEnabledBooth) {
                            fragment.activity?.run {
                                fragment.viewBinding.liveTexture.visibility = View.VISIBLE
                                // Publishing stops before the pull url plays into liveTexture, and
                                // all remote audio is muted afterwards.
                                fragment.viewModel.stopPublishStream()
                                val url = fragment.pullUrl
                                fragment.viewModel.startPlayStream(
                                    this,
                                    fragment.viewBinding.liveTexture,
                                    url,
                                    fragment.liveId
                                )
                                fragment.viewModel.muteAllRemoteAudio()
                            }
                        }
                    }
                }
            }
            "seatInfo" -> {
                val muteInfoList = runCatching {
                    JSON.parseArray(message.value, MuteInfo::class.java)
                }.getOrNull()
                // Microphone info is routed by boothIndex like seat users; unknown indices and a
                // failed parse change nothing.
                muteInfoList?.forEach {
                    when (it.boothIndex) {
                        0 -> {
                            fragment.viewBinding.hostSeat.updateMicInfo(it)
                        }
                        1 -> {
                            fragment.viewBinding.maleSeat.updateMicInfo(it)
                        }
                        2 -> {
                            fragment.viewBinding.femaleSeat.updateMicInfo(it)
                        }
                    }
                }
            }
            "userAttachTimer" -> {
                val attachTimer = runCatching {
                    JSON.parseObject(message.value, AttachTimer::class.java)
                }.getOrNull()
                if (attachTimer != null) {
                    // The timestamp is in seconds and the clock in milliseconds. For example, a
                    // timestamp 90 s in the past gives t = 90000 ms, which is formatted for the
                    // label.
                    val t = System.currentTimeMillis() - attachTimer.timestamp * 1000
                    fragment.viewBinding.tvTimer.text = CollectionUtils.formatDuration(t)

                    var duration = t

                    // Any earlier ticker is disposed first, so only one subscription updates the
                    // label.
                    fragment.timerDisposable?.dispose()
                    // The interval starts with no delay and then ticks every 1000 ms; each tick
                    // adds 1000 to a local count rather than reading the clock again.
                    fragment.timerDisposable = Observable.interval(
                        0,
                        1000, TimeUnit.MILLISECONDS
                    ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            duration += 1000
                            fragment.viewBinding.tvTimer.text = CollectionUtils.formatDuration(duration)
                        }
                }
            }

            "inviteUser" -> {
                // An in-room invite is shown only to the invited user, with the source "inside".
                val inviteUserInfo = runCatching {
                    JSON.parseObject(message.value, InviteUserInfo::class.java)
                }.getOrNull()

                if (inviteUserInfo != null) {
                    if (inviteUserInfo.userId.toString() == UserData.getInstance().userId) {
                        fragment.showInviteDialog(
                            inviteUserInfo,
                            "inside"
                        )
                    }
                }
            }
            "liveWaitUser" -> {
                val status = runCatching {
                    JSON.parseObject(message.value, WaitUserStatus::class.java)
                }.getOrNull()

                if (status != null) {
                    // A "liveAttach" status plays a sound cue unless the fragment's player is
                    // already playing.
                    if (status.liveStatus == "liveAttach") {
                        if (fragment.mediaPlayer == null || !(fragment.mediaPlayer!!.isPlaying)) {
                            try {
                                // The previous player is released before a new one is created.
                                // MediaPlayer.create returns null on failure, which leaves
                                // mediaPlayer null and skips start; exceptions are only printed.
                                fragment.mediaPlayer?.release()
                                fragment.mediaPlayer = MediaPlayer
                                    .create(ViewUtils.getAppContext(), R.raw.someone_goes_to_the_wheat)?.apply {
                                        isLooping = false
                                        start()
                                    }
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                            }
                        }
                    }

                    // The apply state changes only when the status belongs to the current user.
                    if (status.userId.toString() == UserData.getInstance().userId) {
                        fragment.updateApplyStatus(status.liveStatus)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // A successful payment dismisses the coin-shortage dialog; a failed payment leaves it
        // open.
        if (event.isSuccess) {
            fragment.coinDialog.notifyDismiss()
        }
    }

    /**
     * This applies blind-date progress from a local event with the same caps and images as
     * "liveProcess". It does no live-id check and plays no SVGA, and bright is read as a plain
     * boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlindDateProcessEvent) {
        val minCoin = if (event.step == "prepare") 52 else 1314
        // For example, step "matching" with currentCoin 2000 and allCoin 3000 shows "1314/3000".
        val coin = event.currentCoin.toInt().coerceAtMost(minCoin)

        fragment.viewBinding.tvCoinNum.text = "$coin/${event.allCoin}"
        fragment.viewBinding.tvCoinNum.isSelected = event.bright

        when (event.step) {
            "prepare" -> {
                fragment.viewBinding.ivProcessStep.setImageResource(R.drawable.blind_date_process_one_ic)
                // In "prepare" the state image is set before the seat check, so it is refreshed
                // even when the group ends up hidden.
                fragment.viewBinding.ivProcessState.setImageResource(
                    if (event.bright) R.drawable.blind_date_process_matching_bright
                    else R.drawable.blind_date_process_matching_gray
                )

                if (fragment.viewBinding.maleSeat.user != null && fragment.viewBinding.femaleSeat.user != null) {
                    fragment.viewBinding.groupBlindDate.visibility = View.VISIBLE
                } else {
                    fragment.viewBinding.groupBlindDate.visibility = View.GONE
                }
            }
            "matching" -> {
                fragment.viewBinding.ivProcessStep.setImageResource(R.drawable.blind_date_process_two_ic)
                fragment.viewBinding.groupBlindDate.visibility = View.VISIBLE
                fragment.viewBinding.ivProcessState.setImageResource(
                    if (event.bright) R.drawable.blind_date_process_lovers_bright
                    else R.drawable.blind_date_process_lovers_gray
                )
            }
            "lovers" -> {
                fragment.viewBinding.ivProcessStep.setImageResource(R.drawable.blind_date_process_three_ic)
                // At "lovers" the state image is kept, unlike the "liveProcess" path, but the
                // group is hidden.
                fragment.viewBinding.groupBlindDate.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OwnerBrightMatchEvent) {
        // A toast appears only on failure and shows the event's message; a success shows nothing.
        if (!event.result) {
            ToastHelper.getInstance().showToast(event.msg, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomErrorEvent) {
    }

}
