package com.obvovik.lanling.feature.guildincome.activity

import android.view.View

/**
 * A no-op, so taps on the chat room row are ignored.
 */
val ChatRoomIncomeClickListener: (View) -> Unit = {
    // Clicking this layout has no action.
}
