/*
 * Supplies the User cached for owner.peerFuid. get returns whatever fetchUser gives, null
 * included.
 */
package app.lorsafen.call

import lib.base.core.callback.ConditionSupplier
import app.ui.common.UserCache
import com.obvovik.base.model.User

class CurrentUserSupplier(private val owner: LorsaFenCallController) : ConditionSupplier<User> {

    override fun get(): User? {
        return UserCache.INSTANCE.fetchUser(this.owner.peerFuid)
    }
}
