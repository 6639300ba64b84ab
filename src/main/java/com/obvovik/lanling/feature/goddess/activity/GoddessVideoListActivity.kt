/*
 * Shows a two-column list of goddess videos, plus either a video-call charge switch or an entry to
 * apply. Setup in onCreateSafelyAfterAppFinishInit builds the toolbar, click handlers and event
 * subscriptions. initData runs on each start: it refreshes the list and, for users who are not
 * male, requests verification. The resulting GoddessVerifyEvent chooses which control is shown,
 * and GoddessVideoListEvent sets the switch state. A GoddessVideoClickEvent starts a call. Switch
 * changes reach the server as JsonEventRequests sent with requestTag.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import app.av.call.agora.InstanceHolder
import app.av.call.agora.QueryResultCallback
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import app.core.ToastHelper
import app.font.ApiUrls
import app.goddess.verify.GoddessVerifier
import app.goddess.videolist.GoddessVideoListPresenter
import app.request.RequestCallback2
import app.permission.dialog.CollectionUtils
import app.ui.common.UserSession
import app.videocall.request.CallParamsRequest
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.event.goddess.GoddessVerifyEvent
import com.obvovik.lanling.event.goddess.GoddessVideoClickEvent
import com.obvovik.lanling.event.goddess.GoddessVideoListEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.goddess.data.GoddessVideoListViewData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.RequestData
import kotlinx.android.synthetic.main.goddess_video_list_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class GoddessVideoListActivity : ToolbarActivity() {

    /**
     * One tag object shared by every request this screen sends: both charge-switch requests and
     * the verification request.
     */
    val requestTag = Any()

    /**
     * A call already in progress only produces a toast. Otherwise the peer's online status is
     * queried, and CallParamsRequest then fetches the call parameters. On success the video call
     * screen opens with source "goddess"; on failure only a log event is recorded.
     */
    private fun callGoddess(event: GoddessVideoClickEvent) {
        val uid = event.user.uid
        val callback = object : RequestCallback2<CallParams> {
            override fun onError(e: Throwable) {
                val message = e.message
                val logEvent = ViewUtils.newLogEvent("video_call_get_call_param_request_failure")
                // A throwable with no message is logged with an empty reason.
                ViewUtils.putParam(logEvent, "reason", message ?: "")
                ViewUtils.logEvent(logEvent)
            }

            override fun onSuccess(callParams: CallParams) {
                Router.instance.openVideoCall(this@GoddessVideoListActivity, callParams, "goddess", true)
            }
        }
        if (AudioStateManager.isCalling()) {
            ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.call_is_calling_toast)
        } else {
            ViewUtils.logEvent(ViewUtils.newLogEvent("video_call_query_online_status"))
            // The !! throws if no session is held, so this path relies on InstanceHolder.session
            // being set before a video is clicked.
            val session = InstanceHolder.session!!
            val runnable = CallParamsRequest(uid, callback, "goddess")
            // The call parameters are requested once the peer's online status is known
            session.rtmClient.value.queryPeersOnlineStatus(CollectionUtils.setOf(uid), QueryResultCallback(runnable, uid))
        }
    }

    private fun initBind() {
        ViewUtils.bindClick(apply_goddess) {
            Router.instance.toGoddessApply(this)
        }
        // A view that is not Checkable makes this a no-op. A checked state means the user is
        // turning the switch on: that request is sent at once. Turning it off sends nothing until
        // the user confirms in a dialog.
        ViewUtils.bindClick(video_call_switch) { v ->
            val checkable = v as? Checkable
            if (checkable != null) {
                if (checkable.isChecked) {
                    val chargeType = ChargeTypeEnum.VIDEO_CALL
                    // This is always true inside this branch, so the request enables VIDEO_CALL
                    // charging.
                    val checked = checkable.isChecked
                    val request = JsonEventRequest<SetChargeSwitchEvent>(requestTag, SetChargeSwitchEvent::class.java)
                    val requestData: RequestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                    requestData.addQueryData("chargeType", chargeType.type)
                    requestData.addQueryData("enable", checked)
                    request.enqueue()
                    // Opened right after enqueueing, without waiting for the server's reply.
                    showVideoSwitchEnableDialog(supportFragmentManager)
                } else {
                    // isChecked is false here, so a confirmed dialog sends enable=false.
                    showCloseVideoSwitchConfirmDialog(ChargeTypeEnum.VIDEO_CALL, checkable.isChecked)
                }
            }
        }
    }

    private fun initData() {
        val data = GoddessVideoListViewData()
        // A new presenter is created and refreshed each time the screen starts. The grid is then
        // laid out in 2 columns.
        GoddessVideoListPresenter.create(this, data, goddess_video_swipe_refresh_layout, goddess_video_recyclerview).refresh()
        goddess_video_recyclerview.layoutManager = SafeGridLayoutManager(this, 2)
        val user: User = UserSession.getInstance().currentUser
        // Only users who are not male trigger verification. The GoddessVerifyEvent handler below,
        // which swaps the switch and the apply entry, depends on this request's outcome.
        if (!user.isMale) {
            GoddessVerifier.requestVerify(requestTag)
        }
    }

    private fun initEvent() {
        // All handlers run on the main thread because they change views directly.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GoddessVideoClickEvent) {
                callGoddess(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GoddessVerifyEvent) {
                // Goddesses get the charge switch and lose the apply entry. Other users see the
                // reverse.
                if (event.isGoddess) {
                    video_call_switch_layout.visibility = View.VISIBLE
                    apply_goddess.visibility = View.GONE
                } else {
                    video_call_switch_layout.visibility = View.GONE
                    apply_goddess.visibility = View.VISIBLE
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GoddessVideoListEvent) {
                // Mirrors the server's videoCallEnabled value onto the switch. Setting isChecked
                // from code is not a click, so it sends no request.
                video_call_switch.isChecked = event.chargeSetting.videoCallEnabled
            }
        })
    }

    private fun initView() {
        initToolbar()
        setTitle(getString(com.bellenor.coudui.R.string.goddess_video_list_title))
        ViewUtils.logEvent(ViewUtils.newLogEvent("goddess_list_enter"))
    }

    /**
     * VOICE_CALL gets the audio message; every other type gets the video message. Confirming sends
     * the given checked value for the given type. Cancelling re-checks the switch only when
     * chargeType.ordinal is 2.
     */
    private fun showCloseVideoSwitchConfirmDialog(chargeType: ChargeTypeEnum, checked: Boolean) {
        LanLingNormalDialog.show(
            supportFragmentManager,
            com.bellenor.coudui.R.string.charge_level_switch_unchecked_confirm_dialog_title,
            if (chargeType == ChargeTypeEnum.VOICE_CALL)
                com.bellenor.coudui.R.string.charge_level_switch_unchecked_confirm_dialog_audio_message
            else
                com.bellenor.coudui.R.string.charge_level_switch_unchecked_confirm_dialog_video_message,
            com.bellenor.coudui.R.string.action_confirm,
            com.bellenor.coudui.R.string.action_cancel,
            object : LanLingNormalDialog.ButtonListener {
                // The confirm text labels the dialog's secondary button.
                override fun onSecondaryClick() {
                    val request = JsonEventRequest<SetChargeSwitchEvent>(requestTag, SetChargeSwitchEvent::class.java)
                    val requestData: RequestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                    requestData.addQueryData("chargeType", chargeType.type)
                    requestData.addQueryData("enable", checked)
                    request.enqueue()
                }

                override fun onPrimaryClick() {
                    // Turn the video call switch back on when closing it is cancelled
                    if (chargeType.ordinal == 2) {
                        video_call_switch.isChecked = true
                    }
                }
            },
            8388611
        )
    }

    private fun showVideoSwitchEnableDialog(fragmentManager: FragmentManager) {
        // The minimum rate comes from the remote config key goddessReceiveRateMin and falls back
        // to 30 when the key is absent. For example, a config without the key shows 30 in the
        // text.
        val content = ViewUtils.formatString(
            com.bellenor.coudui.R.string.charge_level_video_switch_checked_dialog_content,
            RemoteConfigClient.getInstance().config.json.optInt("goddessReceiveRateMin", 30)
        )
        val title = ViewUtils.getString(com.bellenor.coudui.R.string.charge_level_video_switch_checked_dialog_title)
        val message = ViewUtils.toDisplayText(content)
        val known = ViewUtils.getString(com.bellenor.coudui.R.string.action_known)
        // An empty primary label, "known" as the secondary label and a null listener make this a
        // notice whose dismissal triggers nothing further.
        LanLingNormalDialog.show(fragmentManager, title, message.toString(), "", known, null, 8388611)
    }

    /**
     * setContentView must come before initView and initBind, because the synthetic view references
     * used there resolve against this layout.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(com.bellenor.coudui.R.layout.goddess_video_list_activity)
        initView()
        initBind()
        initEvent()
    }

    /**
     * initData runs on every start, not only the first. Returning to the screen therefore reloads
     * the list and repeats verification.
     */
    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        initData()
    }
}
