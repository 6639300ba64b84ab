/*
 * Leaves the income screen for the main screen, opening it at index 2 with an extra sub_index of
 * 2.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import app.goddess.apply.GoddessIncomeActivity
import com.obvovik.lanling.router.Router

class IncomeOpenMainClick(private val activity: GoddessIncomeActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.startActivity(Router.getInstance().createMainIntent(activity, 2).apply {
            putExtra("sub_index", 2)
        })
    }
}
