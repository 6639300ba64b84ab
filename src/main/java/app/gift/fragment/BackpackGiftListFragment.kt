/*
 * Shows one page of backpack gifts in a grid and keeps their selected flags in step with
 * GiftSelectEvent. Base-class setup calls initAdapter, then registerEvents, then loads the gifts
 * from the arguments. After that, the nested handler marks only the gift that was chosen. If the
 * chosen gift is not on this page, it clears every flag instead, then redraws the adapter.
 */
package app.gift.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.context.CommonHelper
import app.gift.adapter.BackpackGiftViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.gift_normal_list_fragment.*
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BackpackGiftListFragment : BaseGiftListFragment<BackpackGift>() {

    /**
     * Every backpack gift can be auto-selected, so the first page preselects its first item.
     */
    override fun isSelectable(item: BackpackGift): Boolean {
        return true
    }

    override fun initAdapter() {

        // mAdapter must be assigned here, because the base class sets items on it right after this
        // call and an unset lateinit property would throw.
        mAdapter = ListAdapter2()
        mAdapter.registerViewHolder(103, null, BackpackGiftViewHolder::class.java, 8)

        gift_recycler_view.adapter = mAdapter
        CommonHelper.addItemDecoration(4, 8, 8, true, gift_recycler_view)
    }

    override fun registerEvents() {
        AppEventBus.bindContainerAndHandler(this, BackpackGiftListEventHandler(this))
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)

        AppEventBus.bindContainerAndHandler(this, BackpackGiftListEventHandler(this))
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.gift_normal_list_fragment
    }

    class BackpackGiftListEventHandler(private val fragment: BackpackGiftListFragment) :
        SimpleEventHandler() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: GiftSelectEvent) {
            val gift = event.item
            if (gift is BackpackGift) {
                fragment.selectedGift = gift
                // Example: the page holds A, B and C, and B is chosen, so B's flag becomes true
                // and A's and C's false. If a gift from another page is chosen, the else branch
                // clears every flag so this page shows no selection.
                if (fragment.mAdapter.items != null && fragment.mAdapter.items.contains(gift)) {
                    for (item: Any? in fragment.mAdapter.items) {
                        val giftItem = item as BackpackGift

                        giftItem.isSelected = gift == giftItem
                    }
                } else {
                    for (item in fragment.mAdapter.items) {
                        val giftItem = item as BackpackGift
                        giftItem.isSelected = false
                    }
                }
                // Redraws the whole list because any number of flags may have changed.
                fragment.mAdapter.notifyDataSetChanged()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: GiftListEvent) {

        }
    }
}
