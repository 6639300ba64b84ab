package app.videocall.call

import app.ui.common.UserCache
import com.obvovik.base.model.User
import lib.base.core.callback.ConditionSupplier

/**
 * Background part of the end of a call: loads the peer (cache, database, then server) for the
 * dialog shown after the call.
 */
class HangupTask(private val controller: VideoCallViewController) : ConditionSupplier<User> {
    override fun get(): User = UserCache.INSTANCE.fetchUser(controller.peerFuid)
}
