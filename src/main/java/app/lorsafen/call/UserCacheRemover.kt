/*
 * An Action that, when run, asks UserCache to request the user with uid.
 */
package app.lorsafen.call

import app.ui.common.UserCache
import io.reactivex.functions.Action

class UserCacheRemover(private val uid: String) : Action {

    override fun run() {

        UserCache.INSTANCE.requestUser(this.uid)
    }
}
