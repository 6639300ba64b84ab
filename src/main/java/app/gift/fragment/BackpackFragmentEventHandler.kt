/*
 * Handles backpack gift events on the main thread for a BackpackGiftFragment. A list event does
 * four things: it shows or hides the empty view, splits the gifts into pages, posts a
 * BackpackGiftEmptyEvent saying whether any page exists, and installs the pages. A selection event
 * records the chosen gift, but only when it is a BackpackGift.
 */
package app.gift.fragment

import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.BackpackGiftEmptyEvent
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import kotlinx.android.synthetic.main.gift_back_packet_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BackpackFragmentEventHandler(private val fragment: BackpackGiftFragment) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackpackGiftListEvent) {
        if (event.backPackList.isEmpty()) {
            fragment.empty.visibility = View.VISIBLE
        } else {
            fragment.empty.visibility = View.GONE
        }
        // An empty list yields no pages, so setupPages only marks the pager empty and leaves the
        // old adapter in place.
        val pages = fragment.buildPages(event.backPackList)
        BackpackGiftEmptyEvent(pages.isEmpty()).post()
        // false: unlike normal gifts, the first page's selected gift is not re-posted when
        // backpack pages are installed.
        fragment.setupPages(pages, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        val item = event.item
        if (item is BackpackGift) {
            fragment.selectedGift = item
        }
    }
}
