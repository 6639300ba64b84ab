/*
 * Runs when a developer environment switch is confirmed. It puts the target host and IM key into
 * the controller, then enqueues a request to the refresh-token URL carrying both tokens. The reply
 * is posted as a LogoutEvent tagged with controller.lock.
 */
package app.developer.console

import android.content.DialogInterface
import app.font.ApiUrls
import app.track.ClickTracker
import app.ui.common.UserData
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.LogoutEvent
import com.obvovik.lanling.feature.developer.DevelopConsoleController

class EnvConfirmDialogListener(private val controller: DevelopConsoleController, private val host: String, private val neteaseKey: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        // These are set before enqueue so the values are already in place whenever the tagged
        // event reaches the handler.
        controller.text = host
        controller.lastText = neteaseKey
        // The new values are stored by DevModeLogoutHandler after this logout
        val request = JsonEventRequest(controller.lock, LogoutEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.refreshTokenUrl)
        request.requestData.addPostData("refreshToken", UserData.getInstance().tokenInfo.refreshToken)
        request.requestData.addPostData("accessToken", UserData.getInstance().tokenInfo.accessToken)
        // The event is also posted on failure, so the handler still stores the new host and key
        // when the request fails.
        request.setPostEventWhenFail(true)
        request.enqueue()
    }
}
