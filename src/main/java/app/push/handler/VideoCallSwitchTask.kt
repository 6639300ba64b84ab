/*
 * Prompts the user, on the main thread, to turn on video call answering when this push arrives. If
 * a started FragmentActivity is available, a dialog is shown. Its primary button enqueues a charge
 * switch request with chargeType VIDEO_CALL and enable true, then shows a follow-up dialog whose
 * figure comes from remote config. The push payload itself is never read.
 */
package app.push.handler

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.context.CommonHelper
import app.util.ViewUtils
import app.font.ApiUrls
import app.serverpush.event.ServerPushEvent
import app.threading.AppExecutors
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData

class VideoCallSwitchTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    override fun onEventReceived() {
        AppExecutors.executeOnMainThread(Runnable {
            val activity = CommonHelper.createFromKey("App.getInstance()") as? FragmentActivity
            // With no started activity the prompt is simply skipped, and nothing is queued for
            // later.
            if (activity != null && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val builder = LanLingNormalDialog
                val fragmentManager = activity.supportFragmentManager
                val htmlContent = ViewUtils.toHtmlString(
                    "<div style=\"text-align:center;\">\n  <font color='#333333'>开启视频接听</font>\n</div>\n<div style=\"text-align:center;\">\n  <font color='#F13F35'>接听率低于 30% 会影响您的收益</font>\n</div>"
                )
                val cancelText = ViewUtils.getString(R.string.action_cancel)
                builder.show(fragmentManager, "开启视频接听", htmlContent.toString(), cancelText, "一键开启",
                    object : LanLingNormalDialog.ButtonListener {
                        override fun onPrimaryClick() {
                            val tag = Any()
                            val chargeType = ChargeTypeEnum.VIDEO_CALL
                            // The request is only enqueued: the follow-up dialog below appears at
                            // once without waiting for the response, which is typed as
                            // SetChargeSwitchEvent.
                            val jsonEventRequest = JsonEventRequest(tag, SetChargeSwitchEvent::class.java)
                            val requestData = jsonEventRequest.requestData
                            requestData.requestUrl = ApiUrls.CHARGE_SWITCH_URL
                            requestData.addQueryData("chargeType", chargeType.type)
                            requestData.addQueryData("enable", true)
                            jsonEventRequest.enqueue()
                            val config = RemoteConfigClient.getInstance().config
                            val json: JsonData = config.json
                            // goddessReceiveRateMin falls back to 30 when the key is absent, so
                            // with no config entry the text is formatted with 30.
                            val min = json.optInt("goddessReceiveRateMin", 30)
                            val text = ViewUtils.formatString(R.string.charge_level_video_switch_checked_dialog_content, min)
                            val confirmTitle = ViewUtils.getString(R.string.charge_level_video_switch_checked_dialog_title)
                            val htmlContent1 = ViewUtils.toHtmlString(text)
                            val knownText = ViewUtils.getString(R.string.action_known)
                            // The same LanLingNormalDialog object shows both dialogs, and the null
                            // listener gives this second one no click callback.
                            builder.show(activity.supportFragmentManager, confirmTitle, htmlContent1.toString(), "", knownText, null as LanLingNormalDialog.ButtonListener?, 8388611)
                        }
                    })
            }
        })
        // The receipt goes out right after the UI work is scheduled, whether or not a dialog is
        // ever shown.
        sendReceipt()
    }
}
