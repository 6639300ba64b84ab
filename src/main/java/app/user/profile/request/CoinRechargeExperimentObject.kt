package app.user.profile.request

/**
 * The coin-recharge experiment under the name callers write (`CoinRechargeExperiment.isInExperiment`,
 * as a property or a call); CoinRechargeExperiment.kt holds the group logic.
 */
object CoinRechargeExperiment {
    @get:JvmName("inExperiment")
    val isInExperiment: Boolean
        get() = app.user.profile.request.isInExperiment()

    @JvmStatic
    fun isInExperiment(): Boolean = app.user.profile.request.isInExperiment()
}
