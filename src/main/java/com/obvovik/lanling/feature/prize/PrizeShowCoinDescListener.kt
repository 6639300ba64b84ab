/*
 * Click handler that switches the prize dialog into its coin-description state. It disables the
 * background image, shows the coin and general description texts, and hides the do-not-remind
 * check and its label.
 */
package com.obvovik.lanling.feature.prize

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obvovik.lanling.R

import app.prize.dialog.PrizeDialogFragment

class PrizeShowCoinDescListener(
        private val fragment: PrizeDialogFragment
) : (View) -> Unit {

    /**
     * Every lookup goes through requireView(), which throws when the fragment has no view, so this
     * must only run while the dialog's view exists.
     */
    override  fun invoke(it: View) {
        (fragment.requireView().findViewById<View>(R.id.background) as ImageView).isEnabled = false
        (fragment.requireView().findViewById<View>(R.id.coin_desc) as TextView).visibility = View.VISIBLE
        (fragment.requireView().findViewById<View>(R.id.desc) as TextView).visibility = View.VISIBLE
        (fragment.requireView().findViewById<View>(R.id.do_not_remind_check_view) as ImageView).visibility = View.GONE
        (fragment.requireView().findViewById<View>(R.id.do_not_remind_desc) as TextView).visibility = View.GONE
    }

}
