package app.lorsafen.call

import lib.base.core.callback.ConditionSupplier
import app.ui.common.UserInfoDataProvider
import com.obvovik.base.model.User

class CurrentUserSupplier(private val owner: LorsaFenCallController) : ConditionSupplier<User> {

    /**
     * Null means the peer is not yet available.
     */
    override fun get(): User? {
        return UserInfoDataProvider.fetchUser(this.owner.peerFuid)
    }
}
