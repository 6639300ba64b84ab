/*
 * Shows one page of normal gifts in a grid backed by ListAdapter2 and keeps their selection in
 * step through bus events. Once the view is ready, the adapter is built and the first list is read
 * from the fragment arguments. Later GiftListEvents replace that list with this page's slice.
 * GiftSelectEvents posted by the gift cells mark only the chosen gift as selected here, or clear
 * this page's selection when the chosen gift is not in it.
 */
package app.gift.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.context.CommonHelper
import app.gift.adapter.GiftViewHolder
import app.list.ListAdapter2
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.gift_normal_list_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

class NormalGiftListFragment : BaseGiftListFragment<Gift>() {

    override fun isSelectable(gift: Gift): Boolean {
        val normalGift = gift as NormalGift
        return true
    }

    override fun initAdapter() {
        mAdapter = ListAdapter2()
        mAdapter.registerViewHolder(102, null, GiftViewHolder::class.java, 12)
        gift_recycler_view.adapter = mAdapter
        CommonHelper.addItemDecoration(4,8,8,true, gift_recycler_view);
    }

    override fun onGiftsReady() {
        // A missing value, or one that is not a List, falls back to an empty list.
        setGifts(arguments?.getSerializable("key_gift_list") as? List<Gift> ?: emptyList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.gift_normal_list_fragment, container, false)
        return view
    }

    override fun registerEvents() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftListEvent) {
                // A fresh gift list replaces this page's slice of eight (pages count from 1),
                // including any selection state.
                val gifts = event.normalNormalGifts
                // The default of 1 applies only when arguments is null. Example: with 10 gifts,
                // index 2 gives subList(8, 10), two gifts, and index 3 gives subList(10, 10), an
                // empty page, because both bounds are clamped to the list size.
                val index = arguments?.getInt("index") ?: 1
                setGifts(gifts.subList(min((index - 1) * 8, gifts.size), min(index * 8, gifts.size)))
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftSelectEvent) {
                val item = event.item
                if (item !is NormalGift) {
                    return
                }
                // Stored even when the gift is not on this page.
                selectedGift = item
                val list = mAdapter.items
                if (list != null && list.contains(selectedGift)) {
                    for (obj in list) {
                        // Every adapter item is cast to NormalGift, so any other type throws here.
                        val gift = obj as NormalGift
                        // Equality decides the match, so items equal to the chosen gift are
                        // selected and all others are cleared in the same pass.
                        gift.isSelected = selectedGift == gift
                    }
                    mAdapter.notifyDataSetChanged()
                    return
                }

                // the selected gift is not in this list: clear any selection here
                for ((i, obj2) in mAdapter.items.withIndex()) {
                    val backpackGift = obj2 as NormalGift
                    if (backpackGift.isSelected) {
                        backpackGift.isSelected = false
                        // Only rows whose state changed are refreshed; the whole page is not
                        // redrawn.
                        mAdapter.refreshItem(i)
                    }
                }
            }
        })
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
        // initAdapter must come first: it creates mAdapter and attaches it to the recycler view
        // before the initial list is set.
        initAdapter()
        onGiftsReady()
    }

    override fun getLayoutId() = R.layout.gift_normal_list_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
