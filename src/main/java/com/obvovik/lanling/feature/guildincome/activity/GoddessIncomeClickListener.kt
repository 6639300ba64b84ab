package com.obvovik.lanling.feature.guildincome.activity

import android.view.View

/**
 * A no-op, so taps on the goddess row are ignored.
 */
val GoddessIncomeClickListener: (View) -> Unit = {
    // Clicking this layout has no action.
}
