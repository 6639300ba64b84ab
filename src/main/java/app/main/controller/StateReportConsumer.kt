/*
 * Handles each tick of the controller's 15-second interval. While a user is logged in, it queues
 * an app-state report, tagged with the controller's requestTag, that carries the app's current
 * visibility; the tick count itself is not used.
 */
package app.main.controller

import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks
import app.font.ApiUrls
import app.ui.common.UserSession
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import io.reactivex.functions.Consumer

class StateReportConsumer(private val controller: MainActivityViewController) : Consumer<Long> {

    override fun accept(event: Long) {
        UserSession.instance.isLoggedIn || return
        val newJsonEventRequest = JsonEventRequest(
            controller.requestTag,
            NoReceiverJsonEvent::class.java
        )
        val requestData = newJsonEventRequest.requestData
        val lifecycleCallbacks = AppActivityLifecycleCallbacks.instance
        // The state is the visibility flag read at the moment of this tick, so each report
        // reflects only that instant.
        requestData.addQueryData("state", lifecycleCallbacks.isVisible)
        requestData.addQueryData("retry", "false")
        requestData.setRequestUrl(ApiUrls.APP_STATE_REPORT)
        newJsonEventRequest.enqueue()
    }
}
