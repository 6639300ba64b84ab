/*
 * A click callback that switches a BlessedBoardFragment to girl mode, sends a board request with
 * "girl" under a new tag, and refreshes the gift images.
 */
package com.obvovik.lanling.feature.temp

import android.view.View
import app.activity.blessedboard.BlessedBoardRequest
import app.activity.blessedboard.BlessedBoardFragment as JingjiFragment

class GirlModeClickListener(private val fragment: JingjiFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.girlMode = true
        BlessedBoardRequest.sendBlessedBoardRequest(Object(),
            "girl")
        fragment.refreshGiftImages()
    }
}
