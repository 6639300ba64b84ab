package app.rallalia.ui.waiting

import android.view.View
import com.bellenor.coudui.R
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.rallalia.NewRallaLiaEvent
import com.obvovik.lanling.event.rallalia.RallaLiaApplyMatchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaManClickEvent
import com.obvovik.lanling.event.rallalia.RallaLiaReceiveEvent
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity
import com.obvovik.lanling.feature.rallalia.fragment.CouDuiManFragment
import com.obvovik.lanling.feature.rallalia.fragment.CouDuiWomanFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bus events of the video match waiting screen: the match request's answer puts up the page for
 * the user's sex (men wait in the queue, women pick from the men waiting); a call pushed by the
 * server is opened; a failed request closes the screen. A woman who taps a waiting man applies to
 * match him and, matched, calls him.
 */
class WaitingEventHandler(private val activity: RallaLiaWaitingNewActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewRallaLiaEvent) {
        if (event.isNotFromThisRequestTag(RallaLiaWaitingNewActivity.requestTag)) {
            return
        }
        activity.findViewById<View>(R.id.layout_progress_bar)?.visibility = View.GONE
        if (!event.result || !event.isSexValid()) {
            activity.finish()
            return
        }
        val fragment = if (event.isMale()) CouDuiManFragment() else CouDuiWomanFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, fragment)
            .commitAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaManClickEvent) {
        JsonEventRequest(RallaLiaWaitingNewActivity.requestTag, RallaLiaApplyMatchEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.VIDEO_MATCH_APPLY_URL
            requestData.addQueryData("toUid", event.id)
        }.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaApplyMatchEvent) {
        // Invalid params: he is no longer waiting, and she stays on the list.
        if (event.isNotFromThisRequestTag(RallaLiaWaitingNewActivity.requestTag) || event.callParams.isInvalid()) {
            return
        }
        activity.openRallaLia(event.callParams, true)
        activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaReceiveEvent) {
        RallaLiaWaitingNewActivity.dispatchMatch(activity, event.callParams)
        activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(RallaLiaWaitingNewActivity.requestTag)) {
            return
        }
        activity.finish()
    }
}
