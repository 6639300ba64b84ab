/*
 * Base for one page of gifts inside the gift pager. On view creation it builds the adapter, binds
 * events and loads the gift list passed as the "key_gift_list" argument. On the first page only,
 * it also selects the first selectable gift and posts it. refreshSelection later re-posts that
 * choice when the page becomes current.
 */
package app.gift.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.sheet.BaseFragment
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import app.list.ListAdapter2

abstract class BaseGiftListFragment<GiftItem : Gift> : BaseFragment() {

    lateinit var mAdapter: ListAdapter2<GiftItem>

    var selectedGift: GiftItem? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initAdapter()

    abstract fun registerEvents()

    open fun onGiftsReady() {
    }

    abstract fun isSelectable(item: GiftItem): Boolean

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
        initAdapter()
        registerEvents()
        // Null when no list argument was passed or the argument has another type.
        @Suppress("UNCHECKED_CAST")
        val giftList = arguments?.getSerializable("key_gift_list") as? MutableList<GiftItem>

        mAdapter.setItems(giftList)

        // buildPages numbers pages from 1, so index 1 is the first page. Auto-selection happens
        // only there, and it marks a single gift and stops.
        val index = arguments?.getInt("index")
        if (mAdapter.items != null) {
            if (index == 1) {
                for (item in mAdapter.items) {
                    if (isSelectable(item)) {
                        item.isSelected = true
                        selectedGift = item

                        // Posted after registerEvents has run, so the pager host's handler can
                        // record this preselection in its own selectedGift.
                        GiftSelectEvent(item, item.getViewType()).post()
                        break
                    }
                }
            }
        }
        onGiftsReady()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    fun setGifts(gifts: List<GiftItem>) {
        mAdapter.setItems(gifts)
        mAdapter.notifyDataSetChanged()
    }

    open fun refreshSelection() {
        val item = selectedGift
        if (item != null) {
            GiftSelectEvent(item, item.getViewType()).post()
        }
    }
}
