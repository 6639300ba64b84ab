package app.gift.dialog.chat

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog

/**
 * Page listener of the family chat gift sheet: tells the tab adapter which tab (normal gifts or
 * backpack) is current, so the send button acts on that tab's selection.
 */
class GiftPageChangeListener(val dialog: FamilyChatGiftBottomSheetDialog) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        dialog.fragmentAdapter.setCurrentPage(position)
    }
}
