package app.user.activity

import android.os.Bundle
import android.view.View
import app.analytics.EventLogger
import app.av.call.agora.InstanceHolder
import app.av.call.agora.QueryResultCallback
import app.analytics.Analytics
import app.coin.sollatix.CoinSollatixRequestCallback
import app.core.ToastHelper
import app.font.ApiUrls
import app.permission.dialog.CollectionUtils
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import app.videocall.request.CallParamsRequest
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R

/**
 * Throttled sollatix button. In goddess mode it starts a video call after an online status check;
 * otherwise it sends a coin sollatix request.
 */
class SollatixClickListener(private val activity: UserActivity, timeout: Long) : ThrottledClickListener(timeout) {

    override fun onAcceptedClick(v: View) {
        activity.mUser?.run {
            if (activity.isGoddessMode) {
                val callback = CallParamsCallback(activity)
                // No second call is started while audio is already in a call.
                if (AudioStateManager.isCalling()) {
                    ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
                } else {
                    val logEvent = ViewUtils.newPerfEvent("video_call_query_online_status")
                    ViewUtils.report(logEvent)
                    val rtmManager = InstanceHolder.session
                    val callParamsRequest = CallParamsRequest(uid, callback, "goddess")
                    // The call parameters are requested only from the query result callback; with
                    // no RTM client nothing is queried.
                    rtmManager.getRtmClient()?.queryPeersOnlineStatus(CollectionUtils.setOf(uid), QueryResultCallback(callParamsRequest, uid))
                }
            } else {
                Bundle().apply { putString("from", "profile") }.also { bundle ->
                    Analytics.getInstance().tracker?.let { (it as EventLogger).logEvent("greet", bundle) }
                }
                // Flushed at once so the greet event is sent before the sollatix request goes out.
                Analytics.getInstance().flush()
                val tag = activity.requestTag
                JsonEventRequest(tag, CoinSollatixEvent::class.java).apply {
                    requestData.apply {
                        requestUrl = ApiUrls.COIN_SOLLATIX
                        addQueryData("to", uid)
                        addQueryData("source", "user")
                    }
                    // Given the same tag as the request so the handler is tied to this request's
                    // response.
                    setRequestFinishHandler(CoinSollatixRequestCallback(tag, "user"))
                }.also {
                    it.enqueue()
                }
            }
        }
    }

    /**
     * Shown when a click arrives within the throttle timeout.
     */
    override fun onIgnoredClick(v: View) {
        ToastHelper.getInstance().showText("已经在拨打中了!", true)
    }

}
