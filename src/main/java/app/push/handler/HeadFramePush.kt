/*
 * On a head-frame push, posts UserHomePageRequest to the main thread to reload the current user's
 * home page, then sends the receipt. The request is a JsonEventRequest typed to UserHomePageEvent
 * and uses the uid held in UserData when it runs.
 */
package app.push.handler

import app.ui.common.UserData
import app.context.CommonHelper
import app.threading.AppExecutors
import app.font.ApiUrls
import app.serverpush.event.ServerPushEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserHomePageEvent
import `in`.srain.cube.request.JsonData

class HeadFramePush(val jsonData: JsonData) : ServerPushEvent(jsonData) {

    /**
     * A singleton with no fields, so every head-frame push reuses the same Runnable.
     */
    object UserHomePageRequest : Runnable {

        override fun run() {
            val tag = Any()
            val userId = UserData.getInstance().uid
            val request = JsonEventRequest(tag,UserHomePageEvent::class.java)
            // Sets the URL and the "uid" query on the request, then sends it.
            CommonHelper.setRequestUrlAndQuery(
                request.requestData,
                ApiUrls.USER_HOME_PAGE,
                "uid",
                userId,
                request
            )
        }
    }

    override fun onEventReceived() {
        jsonData.optJson("payload").optString("headFrame")
        AppExecutors.executeOnMainThread(UserHomePageRequest)
        sendReceipt()
    }
}
