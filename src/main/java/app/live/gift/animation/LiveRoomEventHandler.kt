/*
 * Turns EventBus events, all delivered on the main thread, into work on one LiveRoomActivity:
 * dialogs, view-binding updates, view-model calls, HTTP requests and RTC stream-layout changes.
 * Every handler reads or writes the activity's shared state (roomType, liveId, imRoomId, the
 * animating flag and gift queue, viewModel and viewBinding), so handlers depend on what earlier
 * events left there. Room action messages arrive as key/value pairs whose value is usually JSON
 * parsed with fastjson inside runCatching, so a malformed payload turns into null and the message
 * has no effect. Several handlers enqueue requests or post events whose replies come back as other
 * events handled in this class, such as the mask switch and the room tag change.
 */
package app.live.gift.animation

import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.URLSpanEvent
import com.obvovik.lanling.event.chat.NimNotificationEvent
import com.obvovik.lanling.event.family.riding.LiveRoomEnterRidingEvent
import com.obvovik.lanling.event.gift.LiveroomGiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.live.AttachTimer
import com.obvovik.lanling.event.live.BlindDateProcess
import com.obvovik.lanling.event.live.BlindDateProcessEvent
import com.obvovik.lanling.event.live.CanChangeLiveTag
import com.obvovik.lanling.event.live.ChangeLiveTag
import com.obvovik.lanling.event.live.ChangeMosaicEvent
import com.obvovik.lanling.event.live.LiveChangeInfo
import com.obvovik.lanling.event.live.LiveKickOutEvent
import com.obvovik.lanling.event.live.LiveMultiShowGiftEvent
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.obvovik.lanling.event.live.LiveOperateUserVoiceBan
import com.obvovik.lanling.event.live.LiveRoomActionMessageEvent
import com.obvovik.lanling.event.live.LiveShowGiftEvent
import com.obvovik.lanling.event.live.LiveUpdateRoomType
import com.obvovik.lanling.event.live.LiveUserInfoEvent
import com.obvovik.lanling.event.live.MaskCoverStateEvent
import com.obvovik.lanling.event.live.MuteInfo
import com.obvovik.lanling.event.live.OwnerBrightMatchEvent
import com.obvovik.lanling.event.live.Seat
import com.obvovik.lanling.event.live.SeatUserInfo
import com.obvovik.lanling.event.live.WaitUserStatus
import com.obvovik.lanling.event.room.action.GiftActionClickEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.obvovik.lanling.feature.live.fragment.LiveNoTitleTipDialog
import com.obvovik.lanling.feature.live.fragment.LiveSettingFragment
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.live.LiveManager
import com.obvovik.lanling.live.UpdateLiveTaskFunction
import com.bellenor.coudui.R
import com.obvovik.lib_av.ExitLiveRoomScreen2AudioSingleEvent
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.live.room.LiveRoomLauncher
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import app.gift.dialog.chat.lottery.GiftTurntableDialog
import app.config.AnimCache
import app.font.ApiUrls
import rtc.live.PushStreamParams
import app.core.ToastHelper
import app.ui.common.UserData
import app.im.log.ChatToken
import app.util.ViewUtils
import app.context.CommonHelper
import app.live.listener.GiftPayloadConverter
import app.permission.dialog.CollectionUtils
import app.analytics.Analytics
import app.base.thread.MainHandler

class LiveRoomEventHandler(@JvmField val activity: LiveRoomActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveOperateUserVoiceBan) {
        ToastHelper.getInstance().showToast(event.msg, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(liveOperateEvent: LiveOperateEvent) {
        // Dispatches on a numeric action code. Codes with no branch, such as 2 or 8, are ignored,
        // and the branches that read params do nothing when params is null.
        when (liveOperateEvent.action) {
            // Goes through the activity's back handling instead of finish(), so whatever the
            // activity does on back also runs here.
            0 -> activity.onBackPressed()

            5 -> {
                activity.viewBinding.layoutFaceUnity.visibility = View.VISIBLE
                activity.viewBinding.faceUnityView.start()
                activity.viewBinding.effectAnimation.startAnimation()
            }

            6 -> {
                // 随机房间名
                liveOperateEvent.params?.let {
                    // A missing type falls back to ROOM_TYPE_STUDIO, the same default that action
                    // 7 uses.
                    val type = it.getString("type", "ROOM_TYPE_STUDIO")
                    activity.viewModel.randomRoomName(type)
                }
            }

            7 -> {
                liveOperateEvent.params?.let {
                    val type = it.getString("type", "ROOM_TYPE_STUDIO")
                    // The type is written to the activity first and then broadcast, shown on the
                    // type view and copied to the view model, so startLive below sees the same
                    // value in every place.
                    activity.roomType = type
                    LiveUpdateRoomType(activity.roomType).post()
                    activity.viewBinding.liveTypeView.setLiveType(activity.roomType)
                    activity.viewModel.roomType = activity.roomType

                    // A missing name becomes the empty string. startLive runs only when the
                    // network check passes; otherwise a retry toast is shown and nothing starts.
                    val roomName = it.getString("name", "")
                    if (CollectionUtils.isNetworkAvailable(activity)) {
                        activity.viewModel.startLive(roomName, activity.roomType)
                    } else {
                        ToastHelper.getInstance().showToast("请检查网络后重试", true)
                    }
                }
            }

            3 -> {
                // Studio rooms open it as "live_room", other room types as "dating".
                LuckYouDialogFragment.newInstance(
                    if (activity.roomType == "ROOM_TYPE_STUDIO") "live_room" else "dating",
                    activity.liveId.toString()
                ).show(activity.supportFragmentManager, LuckYouDialogFragment.TAG)
            }

            4 -> {
                val engine = LiveManager.instance
                // switchCamera returns 0 on success, and only then is reverse() called, so the
                // manager is told only about switches the engine accepted.
                val ret = NERtcEx.getInstance().switchCamera()
                if (ret == 0) {
                    engine.reverse()
                }
            }

            1 -> {
                // Passes the view model's current maskedStatus, which onEvent(MaskCoverStateEvent)
                // keeps up to date, so the settings sheet opens with the last known value.
                LiveSettingFragment.show(
                    activity.supportFragmentManager,
                    activity.viewModel.maskedStatus
                )
            }

            9 -> {
                liveOperateEvent.params?.let {
                    // Only the server call is made here. The reply is parsed into a
                    // MaskCoverStateEvent and handled further below, which is where the mask mode
                    // is applied.
                    val status = it.getBoolean("maskSwitch")
                    activity.requestTag.apply {
                        JsonEventRequest(this, MaskCoverStateEvent::class.java)
                            .apply {
                                requestData.apply {
                                    requestUrl = ApiUrls.LIVE_MASKED_STATUS
                                    addQueryData("maskedStatus", status)
                                }
                            }
                            .enqueue()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveUserInfoEvent) {
        activity.apply {
            // Switches to the chosen user's room and passes along the current room's liveId,
            // imRoomId and roomType together with that user.
            LiveRoomLauncher.enterLiveRoomByUser(
                requestTag,
                activity,
                event.user,
                liveId,
                imRoomId,
                roomType
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveMultiShowGiftEvent) {
        // In ROOM_TYPE_ATTACH rooms, a male current user targets seat 2's user and anyone else
        // targets seat 1's user. An empty seat falls back to the event's user. Every other room
        // type uses the event's user.
        val user = if (activity.roomType == "ROOM_TYPE_ATTACH") {
            if (UserData.getInstance().user.isMale()) {
                activity.viewBinding.seat2View.user ?: event.user
            } else {
                activity.viewBinding.seat1View.user ?: event.user
            }
        } else {
            event.user
        }
        // The source tag is live_room for studio rooms and while roomType is still null, and
        // dating_live_room for any other type. The gift-sent handlers below accept only these two
        // tags.
        ChatroomGiftBottomSheetDialog.showLiveRoomGift(
            activity.supportFragmentManager,
            activity.liveId.toString(),
            user,
            if (activity.roomType == "ROOM_TYPE_STUDIO" || activity.roomType == null) "live_room" else "dating_live_room"
        )

        //处理新人礼物弹窗
        val isOpenPop = UserExtra.getInstance().extraConfig?.get("newPeoplePop") as? Boolean

        // The safe cast yields null when extraConfig is absent or holds a non-Boolean, so only an
        // explicit true schedules the pop-up, 500 ms after the gift sheet is requested.
        if (isOpenPop == true) {
            //延迟显示
            MainHandler.handler.postDelayed({
                //判断属于哪个实验组
                if ("experiment_group_b" == Analytics.instance()
                        .getValue("gift_discount_test", "")
                ) {
                    // The analytics value experiment_group_b gets the new-user gift dialog. Any
                    // other value gets the turntable dialog.
                    ReceiveNewUserGiftDialog.show(activity.supportFragmentManager)
                } else {
                    GiftTurntableDialog.show(activity.supportFragmentManager)
                }

                // After either dialog is shown, the server is told through NEW_PEOPLE_POP. The
                // request uses a fresh Any() as its tag instead of the activity's requestTag.
                JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
                    requestData.requestUrl = ApiUrls.NEW_PEOPLE_POP
                }.enqueue()
            }, 500)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveShowGiftEvent) {
        // Uses the same source-tag rule as the multi-user sheet, but always targets the event's
        // user with no seat lookup.
        ChatroomGiftBottomSheetDialog.showLiveRoomGift(
            activity.supportFragmentManager,
            activity.liveId.toString(),
            event.user,
            if (activity.roomType == "ROOM_TYPE_STUDIO" || activity.roomType == null) "live_room" else "dating_live_room"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NimNotificationEvent) {
        // The tag is built from this activity's imRoomId, so notifications from any other chat
        // room are dropped.
        if (event.isNotFromThisRequestTag(ChatToken.create(activity.imRoomId))) {
            return
        }
        // Member enter, exit and kick all refresh the online list for liveId. A room-info update
        // refetches room info, and ChatRoomInfoCallback, bound to the activity, receives the
        // result. Other notification types are ignored.
        when (event.message.payload.notificationType) {
            NotificationType.ChatRoomMemberIn.value,
            NotificationType.ChatRoomMemberExit.value,
            NotificationType.ChatRoomMemberKicked.value -> {
                activity.apply {
                    viewModel.getOnlineList(liveId)
                }
            }

            NotificationType.ChatRoomInfoUpdated.value -> {
                activity.apply { imViewModel.fetchRoomInfo2(imRoomId, ChatRoomInfoCallback(this)) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveroomGiveGiftAndSendMessageEvent) {
        // Only sends tagged by the two live-room gift sheets are played here; any other source
        // returns early.
        if (event.from != "live_room" && event.from != "dating_live_room") {
            return
        }
        // The animating flag is read again for each gift in the batch, so each gift is either
        // queued behind the running animation or started at once.
        event.gifts.forEach { gift ->
            if (activity.animating) {
                // 存起来
                activity.giftQueue.offer(gift)
            } else {
                activity.startGiftAnimation(gift)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // Uses the same source filter and the same queue-or-play rule as the batch handler above,
        // applied to a single received gift.
        if (event.from != "live_room" && event.from != "dating_live_room") {
            return
        }
        activity.apply {
            val effect = event.gift
            if (animating) {
                giftQueue.offer(effect)
            } else {
                startGiftAnimation(effect)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveKickOutEvent) {
        if (event.success) {
            // Only a successful kick gives feedback; a failed kick is silent here.
            ToastHelper.getInstance().showToast("移出成功", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftActionClickEvent) {
        // Unlike the other gift-sheet handlers, this one takes the room id from the event instead
        // of the activity's liveId.
        ChatroomGiftBottomSheetDialog.showLiveRoomGift(
            activity.supportFragmentManager,
            event.roomId,
            event.user,
            if (activity.roomType == "ROOM_TYPE_STUDIO" || activity.roomType == null) "live_room" else "dating_live_room"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveRoomActionMessageEvent) {
        activity.apply {
            val message = event.message
            // Studio rooms ignore every action message, so all the seat, timer and blind-date keys
            // below apply only to the other room types.
            if (roomType == "ROOM_TYPE_STUDIO") {
                return
            }
            // Each key carries its payload as a string in message.value. Keys not listed fall
            // through to the empty else branch.
            when (message.key) {
                "seatStatus" -> {
                    val seat = kotlin.runCatching {
                        JSON.parseArray(
                            message.value,
                            Seat::class.java
                        )
                    }.getOrNull()
                    seat?.also {
                        // Collects one PushStreamParams for each seat that is enabled and has an
                        // id. The stream-layout rebuild below turns these into transcoding
                        // entries.
                        val rects: MutableList<PushStreamParams> = ArrayList()
                        var hide = false
                        it.forEach {
                            hide = it.status != "enable"
                            // Seats 1 and 2 each have a fixed rectangle in the pushed layout. For
                            // example, Rect(24, 304, 352, 632) gives x 24, y 304, width 328 and
                            // height 328. Other booth indexes are not handled in this branch.
                            when (it.boothIndex) {
                                1 -> {
                                    if (it.id != null && it.status == "enable") {
                                        viewBinding.seat1View.setupVideo(it.id!!)
                                        PushStreamParams(
                                            it.id!!,
                                            Rect(24, 304, 352, 632)
                                        ).also { params ->
                                            rects.add(params)
                                        }
                                    } else {
                                        // A seat that is empty or not enabled is reset. Only seat
                                        // 1 also resets the room background.
                                        viewBinding.seat1View.reset()
                                        resetBg()
                                    }
                                }

                                2 -> {
                                    if (it.id != null && it.status == "enable") {
                                        viewBinding.seat2View.setupVideo(it.id!!)
                                        PushStreamParams(
                                            it.id!!,
                                            Rect(368, 304, 696, 632)
                                        ).also { params ->
                                            rects.add(params)
                                        }
                                    } else {
                                        viewBinding.seat2View.reset()
                                    }
                                }
                            }
                        }
                        viewBinding.groupBlindDate.isVisible = !hide

                        viewModel.apply {
                            // The stream layout is rebuilt only for ATTACH rooms that already have
                            // a pushStream with taskInfo. `it` here is the running task, which is
                            // kept for the rollback below.
                            if (roomType == "ROOM_TYPE_ATTACH" && pushStream != null) {
                                pushStream?.apply {
                                    taskInfo?.also {
                                        LiveManager.Companion.run {
                                            // The new task reuses the running task's taskId and
                                            // URL, and only its layout differs.
                                            val streamTask = createTaskInfo(
                                                taskId,
                                                it.url
                                            )
                                            streamTask.layout =
                                                createLayout(
                                                    layoutRect,
                                                    null
                                                )
                                            // The anchor's entry comes first, then one entry per
                                            // collected seat in rects order. Each seat pushes
                                            // audio and video, crop-filled into its rectangle.
                                            // Seat 2's Rect(368, 304, 696, 632) becomes x 368, y
                                            // 304, width 328, height 328.
                                            streamTask.layout.userTranscodingList =
                                                createTranscodingUser(anchorParams)
                                            streamTask.layout.userTranscodingList.addAll(
                                                rects.mapIndexed { index, item ->
                                                    NERtcLiveStreamUserTranscoding().apply {
                                                        uid = item.uid
                                                        audioPush = true
                                                        videoPush = true
                                                        adaption =
                                                            NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill
                                                        x = item.rect.left
                                                        y = item.rect.top
                                                        width = item.rect.width()
                                                        height = item.rect.height()
                                                    }
                                                })

                                            // The new task is stored before the update call, so a
                                            // failure below has to put the running one back.
                                            taskInfo = streamTask

                                            // The engine's answer reaches the stream's status
                                            // callback (see UpdateLiveTaskFunction).
                                            val ret = LiveManager.instance.withEngine(UpdateLiveTaskFunction(this@apply))
                                            Log.e("ne-live", "updateLiveStreamTask ret$ret")
                                            // A non-zero return means the engine rejected the
                                            // update. The task runs on as it was and the failure is
                                            // reported through the same callback the engine would
                                            // use.
                                            if (ret != 0) {
                                                taskInfo = it
                                                callback.onStatus("update_task_failed")
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                "seatInfo" -> {
                    // Mic state is applied per booth, and booth 0 is handled here as well. Entries
                    // with any other index are skipped.
                    val infoList = kotlin.runCatching {
                        JSON.parseArray(
                            message.value,
                            MuteInfo::class.java
                        )
                    }.getOrNull()
                    infoList?.forEach {
                        when (it.boothIndex) {
                            1 -> {
                                viewBinding.seat1View.updateMicInfo(it)
                            }

                            2 -> {
                                viewBinding.seat2View.updateMicInfo(it)
                            }

                            0 -> {
                                viewBinding.seat0View.updateMicInfo(it)
                            }
                        }
                    }

                }

                "seatUserInfo" -> {
                    // Binds seat users by booth index 0 to 2, the same way as seatInfo. A null
                    // parse result leaves every seat unchanged.
                    val list = kotlin.runCatching {
                        JSON.parseArray(message.value, SeatUserInfo::class.java)
                    }.getOrNull()

                    list?.forEach {
                        when (it.boothIndex) {
                            1 -> {
                                viewBinding.seat1View.bindSeatUser(it)
                            }

                            2 -> {
                                viewBinding.seat2View.bindSeatUser(it)
                            }

                            0 -> {
                                viewBinding.seat0View.bindSeatUser(it)
                            }
                        }
                    }
                }

                "userAttachTimer" -> {
                    kotlin.runCatching {
                        JSON.parseObject(message.value, AttachTimer::class.java)
                    }.getOrNull()?.also {
                        // The timestamp is in seconds, hence the * 1000. A start 90 seconds ago
                        // gives difference 90000, which is formatted and shown at once.
                        val difference = System.currentTimeMillis() - (it.timestamp * 1000)
                        viewBinding.tvTimer.text = CollectionUtils.formatDuration(difference)
                        var diff = difference
                        // Any earlier ticker is disposed first, so only one interval writes
                        // tvTimer. The new one fires at 0 ms and then every second on the main
                        // thread, adding 1000 to diff on each tick.
                        timerDisposable?.dispose()
                        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                diff += 1000
                                viewBinding.tvTimer.text =
                                    CollectionUtils.formatDuration(diff)
                            }
                    }
                }

                "liveRoomQueue" -> {
                    // The raw value is shown as text without any parsing.
                    viewBinding.tvApplyList.text = message.value
                }

                "liveWaitUser" -> {
                    kotlin.runCatching {
                        JSON.parseObject(message.value, WaitUserStatus::class.java)
                    }.getOrNull()?.also {
                        // Only the liveAttach status reacts; every other liveStatus is ignored.
                        when (it.liveStatus) {
                            "liveAttach" -> {
                                // The sound starts only when there is no player or the old one has
                                // stopped, so repeated messages don't restart a sound that is
                                // still playing. The old player is released before a new one is
                                // created, and errors from create or start are only printed.
                                if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                                    try {
                                        mediaPlayer?.release()
                                        mediaPlayer =
                                            MediaPlayer.create(
                                                ViewUtils.appContext(),
                                                R.raw.someone_goes_to_the_wheat
                                            )
                                        mediaPlayer?.setLooping(false)
                                        mediaPlayer?.start()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }

                "liveMosaicChange" -> {
                    // Reposts the raw JSON as a ChangeMosaicEvent for other subscribers. Nothing
                    // in this class changes.
                    ChangeMosaicEvent(
                        Any(),
                        JsonData.create(message.value)
                    ).post()
                }

                "liveChangeTagInfo" -> {
                    kotlin.runCatching {
                        JSON.parseObject(message.value, LiveChangeInfo::class.java)
                    }.getOrNull()?.also {
                        // Payloads for another live id are ignored. A ROOM_TAG_PRIVACY tag loads
                        // the payload's image URL into the background with Glide; any other tag
                        // resets the background and sets the default bottom-layer drawable.
                        if (it.liveId.toInt() == liveId) {
                            if (it.tag == "ROOM_TAG_PRIVACY") {
                                Glide.with(this).load(it.url).into(viewBinding.ivLiveRoomBg)
                            } else {
                                resetBg()
                                viewBinding.ivLiveRoomBg.setImageResource(R.drawable.icon_live_room_bottom_layer)
                            }
                        }
                    }
                }

                "liveRoomEnterRidingAnim" -> {
                    val ridingEvent = LiveRoomEnterRidingEvent(JsonData.create(message.value))
                    ridingEvent.model.apply {
                        // A new riding animation starts only when none is showing. Otherwise the
                        // message is dropped, not queued.
                        if (!ridingAnimShowing) {
                            startRidingAnimation(this)
                        }
                    }
                }

                "liveRoomEntrySpecialEffectOrMount" -> {
                    EntrySpecialEffectOrMountEvent(
                        Any(),
                        JsonData.create(message.value)
                    ).apply {
                        // Hands the parsed entry effect to the activity's
                        // entrySpecialEffectsHelper, shown inside the barrage level layout.
                        entrySpecialEffectsHelper.show(viewBinding.avRoomBarrageLevelLayout, this)
                    }
                }

                "liveProcess" -> {
                    // 相亲房进度
                    kotlin.runCatching {
                        JSON.parseObject(message.value, BlindDateProcess::class.java)
                    }.getOrNull()?.also { event ->
                        // 当前金币数不超过上限：prepare 阶段为 52，其余为 1314
                        val step = if (event.step == "prepare") 52 else 1314
                        // Clamps the shown coins to the cap. With 80 coins, prepare shows
                        // 52/allCoin and matching shows 80/allCoin.
                        val currentCoin = event.currentCoin?.let { Math.min(it.toInt(), step) }
                        viewBinding.tvCoinNum.text = "$currentCoin/${event.allCoin}"
                        // The selected state follows bright, and a null bright counts as false.
                        viewBinding.tvCoinNum.isSelected = event.bright == true

                        // In prepare, the blind-date group shows only when both seat 1 and seat 2
                        // have users. Matching always shows it, and lovers hides it and clears the
                        // state image. onEvent(BlindDateProcessEvent) below applies the same rules
                        // to non-null fields.
                        when (event.step) {
                            "prepare" -> {
                                viewBinding.ivBlindDateProcess.setImageResource(R.drawable.blind_date_process_one_ic)
                                if (viewBinding.seat1View.user != null && viewBinding.seat2View.user != null) {
                                    viewBinding.groupBlindDate.isVisible = true
                                    viewBinding.ivBlindDateState.setImageResource(
                                        if (event.bright == true) R.drawable.blind_date_process_matching_bright
                                        else R.drawable.blind_date_process_matching_gray
                                    )
                                } else {
                                    viewBinding.groupBlindDate.isVisible = false
                                }
                            }

                            "matching" -> {
                                viewBinding.ivBlindDateProcess.setImageResource(R.drawable.blind_date_process_two_ic)
                                viewBinding.groupBlindDate.isVisible = true
                                viewBinding.ivBlindDateState.setImageResource(
                                    if (event.bright == true) R.drawable.blind_date_process_lovers_bright
                                    else R.drawable.blind_date_process_lovers_gray
                                )
                            }

                            "lovers" -> {
                                viewBinding.ivBlindDateProcess.setImageResource(R.drawable.blind_date_process_three_ic)
                                viewBinding.ivBlindDateState.setImageDrawable(null)
                                viewBinding.groupBlindDate.isVisible = false
                            }
                        }

                        // Plays only when play is true and dynamicKey is set. The payload list is
                        // converted into gift models, and a new SVGAImageView is added to
                        // auctionAnimLayout with SvgaRemoveCallback attached. AnimCache then loads
                        // the entity: SvgaEntityConsumer receives it with the models and the view,
                        // and ErrorClearConsumer receives any load error.
                        if (event.play == true && event.dynamicKey != null) {
                            val model = JsonData.create(event.payload).toList().map(GiftPayloadConverter::convert)
                            val svgaImageView = SVGAImageView(this)
                            viewBinding.auctionAnimLayout.apply {
                                addView(svgaImageView)
                            }
                            svgaImageView.setCallback(SvgaRemoveCallback(this, svgaImageView))
                            AnimCache.load(event.dynamicKey!!)
                                .subscribe(SvgaEntityConsumer<SVGAVideoEntity>(model, svgaImageView), ErrorClearConsumer<Throwable>(this))
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: URLSpanEvent) {
        // Only links whose type query is RoomLuckYouDialog do anything. A missing from is logged
        // as an empty string but passed to the dialog as null, and id may also be null.
        val uri = Uri.parse(event.url)
        val id = uri.getQueryParameter("id")
        val from = uri.getQueryParameter("from")
        val type = uri.getQueryParameter("type")
        if ("RoomLuckYouDialog" == type) {
            activity.logFukubukuroEnter(from ?: "")
            LuckYouDialogFragment.newInstance(from, id)
                .show(activity.supportFragmentManager, "LuckYouDialogFragment")
        }
    }

    // 马赛克开关状态事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MaskCoverStateEvent) {
        // Reports on only when maskedStatus is true. Both false and null report off.
        val analyticsEvent = ViewUtils.analyticsEvent("masked_switch")
        ViewUtils.addParam(analyticsEvent, "status", if (event.maskedStatus == true) "on" else "off")
        ViewUtils.report(analyticsEvent)
        // The view model keeps the server's value, which action 1 later passes to the settings
        // sheet.
        activity.viewModel.maskedStatus = event.maskedStatus
        // A masked anchor shows the mosaic sticker, drawn with a stroke for male anchors.
        activity.applyFaceUnityMode(event.maskedStatus, event.userInfo?.isMale())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CanChangeLiveTag) {
        // A true result asks for confirmation first, and the confirm button sends LIVE_CHANGE_TAG
        // with ROOM_TAG_PRIVACY. That reply arrives as ChangeLiveTag below. A false result shows a
        // one-button notice with an empty second label.
        if (event.result) {
            LiveNoTitleTipDialog.show(
                activity.supportFragmentManager,
                "切换为专属房后，男嘉宾将按20金币/分钟计费，确定切换？",
                "立即切换",
                "取消",
                object : LiveNoTitleTipDialog.ButtonClickAdapter() {
                    override fun onPrimaryButtonClick() {
                        activity.apply {
                            JsonEventRequest(requestTag, ChangeLiveTag::class.java).apply {
                                requestData.apply {
                                    requestUrl = ApiUrls.LIVE_CHANGE_TAG
                                    addQueryData("liveId", liveId)
                                    addQueryData("tag", "ROOM_TAG_PRIVACY")
                                }
                            }.enqueue()
                        }
                    }
                }
            )
        } else {
            LiveNoTitleTipDialog.show(
                activity.supportFragmentManager,
                "男嘉宾不足20金币，快去提醒他充值吧～",
                "我知道了",
                "",
                LiveRoomTipCallback()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeLiveTag) {
        if (event.result) {
            // On success the room's tag is fetched again through the view model. On failure the
            // server's msg is shown as is.
            activity.viewModel.getTagBack(activity.liveId)
            ToastHelper.getInstance().showToast("转换成功", true)
        } else {
            ToastHelper.getInstance().showToast(event.msg, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlindDateProcessEvent) {
        // Uses the same cap rule as the liveProcess message, but the fields are non-null here.
        // With step matching and currentCoin 2000, the text reads 1314/allCoin.
        val step = if (event.step == "prepare") 52 else 1314
        val currentCoin = Math.min(event.currentCoin.toInt(), step)
        activity.viewBinding.tvCoinNum.text = "$currentCoin/${event.allCoin}"
        activity.viewBinding.tvCoinNum.isSelected = event.bright
        when (event.step) {
            "prepare" -> {
                activity.viewBinding.ivBlindDateProcess.setImageResource(R.drawable.blind_date_process_one_ic)
                if (activity.viewBinding.seat1View.user != null && activity.viewBinding.seat2View.user != null) {
                    activity.viewBinding.groupBlindDate.isVisible = true
                    activity.viewBinding.ivBlindDateState.setImageResource(
                        if (event.bright) R.drawable.blind_date_process_matching_bright
                        else R.drawable.blind_date_process_matching_gray
                    )
                } else {
                    activity.viewBinding.groupBlindDate.isVisible = false
                }
            }

            "matching" -> {
                activity.viewBinding.ivBlindDateProcess.setImageResource(R.drawable.blind_date_process_two_ic)
                activity.viewBinding.groupBlindDate.isVisible = true
                activity.viewBinding.ivBlindDateState.setImageResource(
                    if (event.bright) R.drawable.blind_date_process_lovers_bright
                    else R.drawable.blind_date_process_lovers_gray
                )
            }

            "lovers" -> {
                activity.viewBinding.ivBlindDateProcess.setImageResource(R.drawable.blind_date_process_three_ic)
                // Unlike the liveProcess path, the lovers step here leaves ivBlindDateState as it
                // was and only hides the group.
                activity.viewBinding.groupBlindDate.isVisible = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OwnerBrightMatchEvent) {
        // Only a failed result shows a toast, using the server's msg.
        if (!event.result) ToastHelper.getInstance().showToast(event.msg, true)
    }

    /**
     * An adapter with no overrides, so every button keeps the base class behavior. It is used for
     * the insufficient-coin notice.
     */
    class LiveRoomTipCallback : LiveNoTitleTipDialog.ButtonClickAdapter()


    /** A call taken while live (收到来电，临时退出直播间): the room closes and the call opens, as the voice room does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExitLiveRoomScreen2AudioSingleEvent) {
        /**
         * The room is finished before the action runs. A null action only closes the room.
         */
        activity.finish()
        event.action?.run()
    }
}
