/*
 * Marks the bottom button for tab index 0 to 3 as selected when run; restoreTabSelection posts it
 * 10 ms after its call.
 */
package app.main.controller

import com.obvovik.lanling.R
import com.obvovik.lanling.feature.view.MainBottomAnimButton

class TabSelectRunnable(private val tab: Int, private val controller: MainActivityViewController) : Runnable {

    override fun run() {
        // Any other index does nothing, and the other buttons are not deselected here.
        when (tab) {
            0 -> controller.activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_fate).isSelected = true
            1 -> controller.activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_moment).isSelected = true
            2 -> controller.activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_message).isSelected = true
            3 -> controller.activity.findViewById<MainBottomAnimButton>(R.id.bottom_button_mine).isSelected = true
        }
    }
}
