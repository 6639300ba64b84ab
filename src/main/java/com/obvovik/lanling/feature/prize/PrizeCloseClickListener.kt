/*
 * Click handler that closes the prize dialog by dismissing the fragment it was created with.
 */
package com.obvovik.lanling.feature.prize

import android.view.View

import app.prize.dialog.PrizeDialogFragment

class PrizeCloseClickListener(
        private val fragment: PrizeDialogFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.dismiss()
    }

}
