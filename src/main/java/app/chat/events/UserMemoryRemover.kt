package app.chat.events

import app.ui.common.UserCache

/**
 * Despite the name, this requests the user for uid from UserCache rather than removing anything.
 */
class UserMemoryRemover(private val uid: String) : Runnable {
    override fun run() {
        UserCache.INSTANCE.requestUser(uid)
    }
}
