/*
 * Shows a full-screen dialog where the user picks one content option, one validity period and a
 * gift, then sends them to the activity-shared auction view model. onCreate asks the view model to
 * load the auction items, embeds a gift panel whose commit triggers a gift list request for the
 * auctioned user, and records the chosen gift from GiftSelectEvent. onViewCreated fills two
 * single-choice lists from the view model's auction item LiveData and wires the confirm button.
 * The selected state lives on the item objects, and each select method resets every row before the
 * list is redrawn.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.sheet.BaseDialogFragment
import app.util.getResColor
import app.util.setOnClickDebounceListener as setDebouncedClickListener
import app.font.ApiUrls
import app.gift.fragment.NormalGiftFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.room.data.auction.AuctionItem
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import com.bellenor.coudui.R
import com.bellenor.coudui.databinding.FragmentLantaRenAuctionItemSettingBinding
import kotlinx.android.synthetic.main.item_av_room_edit_tag_name.view.tag_name
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuctionBidingItemSettingFragment : BaseDialogFragment() {
    /**
     * Created lazily from the fragment's layoutInflater; onCreate already reads giftsLayout.id, so
     * the binding exists before onCreateView returns its root.
     */
    private val viewBinding by lazy {
        FragmentLantaRenAuctionItemSettingBinding.inflate(layoutInflater)
    }

    /**
     * Obtained from the activity, so the room id, auctioned user and auction items are shared with
     * other users of this view model in that activity.
     */
    private val auctionRoomInfoViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        ).get(AuctionRoomInfoViewModel::class.java)
    }

    private val contentAdapter by lazy { ContentAdapter() }
    private val timesAdapter by lazy { TimesAdapter() }
    /**
     * Written only by the GiftSelectEvent handler; while it is null, confirm does nothing.
     */
    private var selectedGift: Gift? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerViewContents.adapter = contentAdapter
        viewBinding.recyclerViewValidPeriod.adapter = timesAdapter

        // Every emission builds fresh items with selected false, so any earlier choice is cleared;
        // a null list is passed to setList as null.
        auctionRoomInfoViewModel.auctionItem.observe(this, Observer<AuctionItem> { auctionItem ->
            val items = auctionItem.contentList?.map { ContentItem(it) }
            contentAdapter.setList(items)

            val timesList = auctionItem.timesList?.map { TimesItem(it) }
            timesAdapter.setList(timesList)
        })

        viewBinding.actionButton.setDebouncedClickListener {
            // If the room id, either choice or the gift is missing, the click returns early and
            // the dialog stays open.
            val roomId = auctionRoomInfoViewModel.roomId ?: return@setDebouncedClickListener
            val content = contentAdapter.data.firstOrNull { it.selected } ?: return@setDebouncedClickListener
            val times = timesAdapter.data.firstOrNull { it.selected } ?: return@setDebouncedClickListener
            val gift = selectedGift ?: return@setDebouncedClickListener
            // The raw content and times strings are sent along with the gift id, and the dialog is
            // dismissed right after the call is made.
            auctionRoomInfoViewModel.confirmUserAuctionPrice(roomId, content.content, times.times, gift.id)
            notifyDismiss()
        }

        viewBinding.bg.setOnClickListener {
            notifyDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)

        auctionRoomInfoViewModel.getAuctionItems()

        // Skipped on recreation because the child fragment manager restores the existing panel,
        // and adding it again would create a second one.
        if (savedInstanceState == null) {
            val user = auctionRoomInfoViewModel.auctionedUserInfo.value?.user

            // With no auctioned user, no gift panel is added, so selectedGift stays null and
            // confirm cannot submit.
            if (user != null) {
                childFragmentManager.beginTransaction()
                    .add(
                        viewBinding.giftsLayout.id,
                        NormalGiftFragment.newInstance()
                    )
                    .runOnCommit(
                        GiftListRequest(
                            user
                        )
                    )
                    .commit()
            }
        }

        // The handler runs on the main thread, the same thread that reads selectedGift in the
        // click listener.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftSelectEvent) {
                selectedGift = event.item
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return viewBinding.root
    }

    // Requests the gift list for the auctioned user once the gift panel has been committed.
    internal class GiftListRequest(private val user: User) : Runnable {
        /**
         * Posts toUid and from to the gift list URL; the response is typed as GiftListEvent.
         */
        override fun run() {
            val uid = user.uid
            val request = JsonEventRequest(Any(), GiftListEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.GIFT_LIST)
            requestData.addPostData("toUid", uid)
            requestData.addPostData("from", "default")
            request.enqueue()
        }
    }

    /**
     * The selected flag is mutable and is changed only by selectContent.
     */
    internal class ContentItem(val content: String) {
        var selected: Boolean = false
    }

    internal class TimesItem(val times: String) {
        var selected: Boolean = false
    }

    /**
     * Matching is by string, so equal texts are selected together; for ["A", "B", "A"], picking
     * either "A" marks both. notifyDataSetChanged then rebinds every row.
     */
    private fun selectContent(item: ContentItem) {
        contentAdapter.data.forEach {
            it.selected = it.content == item.content
        }
        contentAdapter.notifyDataSetChanged()
    }

    private inner class ContentAdapter : BaseQuickAdapter<ContentItem, BaseViewHolder>(R.layout.item_av_room_edit_tag_name) {
        /**
         * The click listener is set again on each bind, so it always holds the item currently
         * bound; a click on the selected row is ignored.
         */
        override fun convert(holder: BaseViewHolder, item: ContentItem) {
            holder.itemView.apply {
                tag_name.text = item.content
                tag_name.isSelected = item.selected
                tag_name.setTextColor(getResColor(if (item.selected) R.color.cpColorWhite else R.color.cpColorPrimaryText))

                setDebouncedClickListener {
                    if (item.selected) return@setDebouncedClickListener

                    selectContent(item)
                }
            }
        }
    }

    /**
     * Works like selectContent, but matches on the times string.
     */
    private fun selectTimes(item: TimesItem) {
        timesAdapter.data.forEach {
            it.selected = it.times == item.times
        }
        timesAdapter.notifyDataSetChanged()
    }

    private inner class TimesAdapter : BaseQuickAdapter<TimesItem, BaseViewHolder>(R.layout.item_av_room_edit_tag_name) {
        /**
         * Same binding and click rules as ContentAdapter, applied to the validity period rows.
         */
        override fun convert(holder: BaseViewHolder, item: TimesItem) {
            holder.itemView.apply {
                tag_name.text = item.times
                tag_name.isSelected = item.selected
                tag_name.setTextColor(getResColor(if (item.selected) R.color.cpColorWhite else R.color.cpColorPrimaryText))

                setDebouncedClickListener {
                    if (item.selected) return@setDebouncedClickListener

                    selectTimes(item)
                }
            }
        }
    }
}
