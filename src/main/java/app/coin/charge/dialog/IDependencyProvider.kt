package app.coin.charge.dialog

import android.app.Activity
import android.content.Context
import com.obvovik.lanling.router.Router

/**
 * What a host activity gives to the coin dialogs it shows. Every BaseActivity is one; the default
 * navigator opens the app's own coin screens.
 */
interface IDependencyProvider {
    fun provideCoinHomeNavigator(): CoinHomeNavigator = CoinHomeNavigator()
}

/**
 * Opens the coin home (product list and balance) or the task list from a dialog. Nothing opens
 * when the context is not an activity.
 */
open class CoinHomeNavigator {
    open fun navigate(context: Context, from: String? = null) {
        (context as? Activity)?.let { Router.getInstance().openCoinProductList(it, from ?: "") }
    }

    open fun navigateToTheTask(context: Context) {
        (context as? Activity)?.let { Router.getInstance().openMissionList(it) }
    }
}
