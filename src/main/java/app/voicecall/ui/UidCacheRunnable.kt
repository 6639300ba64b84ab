/*
 * Rx Action that asks UserCache to request the user with the uid given at construction.
 */
package app.voicecall.ui

import app.ui.common.UserCache
import io.reactivex.functions.Action

internal class UidCacheRunnable(private val uid: String) : Action {

    override fun run() {
        UserCache.INSTANCE.requestUser(uid)
    }
}
