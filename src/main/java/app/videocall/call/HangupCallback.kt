package app.videocall.call

import com.obvovik.base.model.User
import lib.base.core.callback.ResultConsumer

/** Main-thread part of the end of a call: hands the loaded peer to the after-call dialogs. */
class HangupCallback(private val controller: VideoCallViewController) : ResultConsumer<User> {
    override fun accept(result: User) {
        DisconnectUserConsumer(controller).accept(result)
    }
}
