/*
 * Opens the human verification screen from the goddess application screen, passing the fixed
 * source tag apply_to_be_goddess.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import app.goddess.apply.GoddessApplyActivity
import com.obvovik.lanling.router.Router

class ApplyToBeGoddessClick(private val activity: GoddessApplyActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        Router.getInstance().openVerifyHuman(activity, "apply_to_be_goddess")
    }
}
