package app.user.profile.request

import com.obvovik.lanling.feature.user.model.UserExtra

/**
 * The coin-recharge A/B test: a user is in it when the server put them in "experiment_group_b"
 * for [GROUP_KEY] in UserExtra's user groups. Read on each call, so a later update counts.
 */
object CoinRechargeExperiment {
    const val GROUP_KEY = "coin_recharge_experiment"

    @get:JvmName("inExperiment")
    val isInExperiment: Boolean
        get() = UserExtra.getInstance().userGroup?.get(GROUP_KEY) == "experiment_group_b"

    @JvmStatic
    fun isInExperiment(): Boolean = isInExperiment
}
