package app.user.profile.request

import com.obvovik.lanling.feature.user.model.UserExtra

/**
 * Gets the assigned experiment group for the current user.
 */
fun getCoinRechargeGroup(): String {
    // Falls back to "control_group" when the user has no group map or no "coin_recharge" entry.
    return UserExtra.getInstance().userGroup?.get("coin_recharge") ?: "control_group"
}

/**
 * Check if user is in any experiment group
 */
fun isInExperiment(): Boolean {
    val group = getCoinRechargeGroup()
    // Any other group name, including the fallback, counts as not in the experiment.
    return group == "experiment_group_a" || group == "experiment_group_b"
}
