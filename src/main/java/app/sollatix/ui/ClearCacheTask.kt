/*
 * A Runnable that, when run, calls UserCache.fetchUser with a null argument.
 */
package app.sollatix.ui

import app.ui.common.UserCache

object ClearCacheTask : Runnable {
    override fun run() {
        UserCache.INSTANCE.fetchUser(null)
    }
}
