package app.chat.events

import app.ui.common.UserCache

class RequestUserRunnable(private val uid: String) : Runnable {
    override fun run() {
        UserCache.INSTANCE.requestUser(uid)
    }
}
