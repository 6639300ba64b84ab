/*
 * Click handler that opens the coin income screen through the router, using the mine fragment's
 * host activity as the launching context.
 */
package com.obvovik.lanling.feature.mine.controller

import app.mine.controller.MainMineViewController
import android.view.View
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import com.obvovik.lanling.router.Router

class MineCoinIncomeClick(private val controller: MainMineViewController) : Function1<View, Unit> {
    override fun invoke(view: View) {

        // The activity is null while the fragment is detached, and the click is then ignored.
        val activity = controller.fragment.activity
        if (activity != null ) {
            Router.getInstance().openActivityOf(activity, CoinIncomeActivity::class.java)
        }
    }
}
