package app.push.handler

import app.serverpush.event.ServerPushEvent
import app.ui.common.UserCache
import app.ui.common.UserSession
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * Acknowledges, then writes the pushed "user" object into UserCache and UserSession; unlike
 * UserExtraUpdateTask, it leaves UserExtra alone and posts no event.
 */
class UserUpdateTask(private val jsonData: JsonData) : ServerPushEvent(jsonData) {
    override fun onEventReceived() {
        sendReceipt()

        val data = jsonData.optJson("user")
        UserCache.INSTANCE.putUser(User.fromJson(data))
        UserSession.getInstance().updateUserFromJson(data)
    }
}
