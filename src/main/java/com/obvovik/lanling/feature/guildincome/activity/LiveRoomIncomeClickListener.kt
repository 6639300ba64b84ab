package com.obvovik.lanling.feature.guildincome.activity

import android.view.View

/**
 * A no-op, so taps on the live room row are ignored.
 */
val LiveRoomIncomeClickListener: (View) -> Unit = {
    // Clicking this layout has no action.
}
