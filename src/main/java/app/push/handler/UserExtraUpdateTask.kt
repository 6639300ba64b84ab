package app.push.handler

import app.serverpush.event.ServerPushEvent
import app.ui.common.UserCache
import app.ui.common.UserSession
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

/**
 * Acknowledges first, then applies the pushed "user" object to three stores: the session user, a
 * cached User and UserExtra.
 */
class UserExtraUpdateTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        sendReceipt()

        val data = jsonData.optJson("user")
        UserSession.getInstance().updateUserFromJson(data)
        UserCache.INSTANCE.putUser(User.fromJson(data))
        UserExtra.getInstance().updateFromPush(data)
        // Posted last, so subscribers see all three stores already updated.
        UserExtraUpdateEvent().post()
    }
}
