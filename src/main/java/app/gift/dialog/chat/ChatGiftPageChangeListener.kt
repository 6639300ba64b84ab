/*
 * Switches the chat gift dialog's bottom row to match the pager page, after telling the fragment
 * adapter which page is current.
 */
package app.gift.dialog.chat

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog

class ChatGiftPageChangeListener(val dialog: ChatGiftBottomSheetDialog) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        dialog.fragmentAdapter.setCurrentPage(position)
        // Page 1 hides the charge row and shows the backpack hint; every other page does the
        // reverse.
        if (position == 1) {
            dialog.findViewById<LinearLayout>(R.id.charge).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.tv_backpack_hint).visibility = View.VISIBLE
        } else {
            dialog.findViewById<LinearLayout>(R.id.charge).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_backpack_hint).visibility = View.GONE
        }
    }
}
