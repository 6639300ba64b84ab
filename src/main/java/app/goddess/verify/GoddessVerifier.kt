/*
 * Starts a goddess verification request whose response is delivered as a GoddessVerifyEvent tagged
 * with the caller's requestTag.
 */
package app.goddess.verify

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.goddess.GoddessVerifyEvent

object GoddessVerifier {

    fun requestVerify(requestTag: Any) {
        JsonEventRequest(requestTag, GoddessVerifyEvent::class.java).also {
            it.getRequestData().requestUrl = ApiUrls.GODDESS_VERIFY_URL
        }.enqueue()
    }
}
