/*
 * Handles events for NormalGiftFragment on the main thread. A gift list event pages the normal
 * gifts and installs them with the first page's selection re-posted. A selection event stores the
 * item in selectedGift only when it is a NormalGift, ignoring backpack gifts.
 */
package app.gift.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NormalGiftEventHandler(private val fragment: NormalGiftFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftListEvent) {

        val pages = fragment.buildPages(event.normalNormalGifts)

        fragment.setupPages(pages, true)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        val item = event.item
        if (item is NormalGift) {
            fragment.selectedGift = item
        }
    }
}
