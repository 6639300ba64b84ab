/*
 * Bottom sheet for sending a gift in a private chat: a pager with a normal-gift tab and a
 * backpack-gift tab, a popup for choosing the send count, recharge and first-charge entries, and
 * header banners. showDialog puts the target user and the source ("from") into the arguments. View
 * setup reads them: it fetches the gift list and the backpack list, and the send button uses them
 * when it posts. Selecting a gift refreshes the banners and the send-count picker through
 * updateBanners and updateSendButton. Sending posts a request and disables the send button so a
 * second tap cannot repeat it.
 */
package com.obvovik.lanling.feature.gift

import app.gift.dialog.chat.ChatGiftEventHandler
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.nordanix.dialog.NewUserNordaNixDialog
import com.obvovik.lanling.feature.gift.data.GiftData
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import app.gift.fragment.BackpackGiftFragment
import app.gift.fragment.NormalGiftFragment
import app.gift.numpicker.GiftNumPopup
import app.user.profile.request.CoinRechargeExperiment
import app.font.ApiUrls
import app.base.ui.TabPagerAdapter
import app.util.lazyFast
import app.tab.adapter.PaddedTabScaleAdapter
import app.util.ViewUtils
import app.util.setOnClickDebounceListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.NewPeopleExclusiveLotteryStatus
import com.obvovik.lanling.feature.gift.model.BackpackGift
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.GiftNumItem
import com.obvovik.lanling.feature.gift.viewholder.GiftNumViewHolder
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.chat_gift_dialog.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.analytics.Analytics
import app.display.DensityUtils
import app.list.ListAdapter

/**
 * 私聊礼物弹窗
 */
class ChatGiftBottomSheetDialog : BaseFragment() {

    /**
     * Every request this dialog starts, including the lottery status request in
     * handleNewUserLottery, carries this one tag object.
     */
    val requestTag = Any()
    /**
     * These are the four header banner views. The array is built again from the layout during view
     * setup whenever both the user and the source arguments are present.
     */
    var banners = arrayOf<SimpleDraweeView?>(banner1, banner2, banner3, banner4)

    /**
     * Adapter for the count picker popup; it is filled by updateSendButton each time a gift is
     * selected.
     */
    internal val mChoiceGiftNumAdapter by lazyFast { ListAdapter<GiftNumItem>() }
    /**
     * This count is sent as productCount. It falls back to 1 when the gift cannot be sent in bulk
     * or when the count list is empty; otherwise it takes the count of the last list entry.
     */
    var sendNum = 1
    /**
     * Shared base list of counts. updateSendButton copies it into a new list before adding the
     * backpack "send all" entry, so the shared list itself is never changed.
     */
    private val sendNumList: List<GiftNumItem> = GiftNumItem.mSendNumList
    lateinit var fragmentAdapter: TabPagerAdapter
    /**
     * Built only when an activity is attached at view setup; the count clicks call it with ?., so
     * they do nothing while it is null.
     */
    var popup: GiftNumPopup? = null

    /** Looks a view up in this dialog's content; only valid while the view exists. */
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * The sheet container exists only once the dialog is shown, so the sizing is applied from the
     * show listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val d = it as? BottomSheetDialog ?: return@setOnShowListener
            setupBottomSheet(d)
        }
        return dialog
    }

    /**
     * The sheet fills the full height and starts expanded. Its peek height equals the screen
     * height, and skipCollapsed makes a downward drag hide the sheet rather than stop at a
     * collapsed state.
     */
    private fun setupBottomSheet(d: BottomSheetDialog) {
        val parent = d.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout ?: return
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        parent.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the layout params back to the view makes it apply the changed height.
        parent.layoutParams = parent.layoutParams
        bottomSheetBehavior.peekHeight = DensityUtils.screenHeight
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.skipCollapsed = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_gift_dialog, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The count popup is built only with an attached activity. Its list uses view type 0,
        // bound to GiftNumViewHolder.
        activity?.also { activity ->
            val content = LayoutInflater.from(activity).inflate(R.layout.popup_choice_gift_num, null)
            mChoiceGiftNumAdapter.registerViewHolder(
                0, null, GiftNumViewHolder::class.java, 5)
            content.findViewById<RecyclerView>(R.id.recycler_view).run { adapter = mChoiceGiftNumAdapter }
            val builder = GiftNumPopup.AnchorPopupBuilder.create(activity, content)
            popup = builder.build().apply { isOutsideTouchable = true }
        }
        // 未充值且命中实验时，用首充礼包入口替换充值按钮
        if (!UserExtra.getInstance().userHadRecharge && CoinRechargeExperiment.isInExperiment()) {
            view.findViewById<ImageView>(R.id.ivFirstChargeGift).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.coin_recharge_button).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.ivFirstChargeGift).visibility = View.GONE
            view.findViewById<TextView>(R.id.coin_recharge_button).visibility = View.VISIBLE
        }
        // The top first-charge icon shows only when the user group's
        // "first_charge_package_display" value is "experiment_group_b". A missing map or a missing
        // key counts as an empty string and hides the icon.
        view.findViewById<ImageView>(R.id.ivTopFirstCharge).visibility =
            if ((UserExtra.getInstance().userGroup?.get("first_charge_package_display") ?: "") == "experiment_group_b") {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Titles and fragments stay index-aligned: index 0 is the normal-gift tab and index 1 is
        // the backpack tab.
        val titles: MutableList<String> = ArrayList()
        val fragments: MutableList<Fragment> = ArrayList()

        titles.add(getString(R.string.gift_tab_normal_gift))
        titles.add(getString(R.string.gift_tab_backpack_gift))
        fragments.add(NormalGiftFragment.newInstance())
        fragments.add(BackpackGiftFragment())
        fragmentAdapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        // The limit equals the page count (2), so both gift pages stay created while the user
        // switches tabs.
        view.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        view.findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        view.findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        view.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The tab strip is set up only if the layout has it; ViewPagerHelper.bind keeps the tab
        // indicator in step with pager swipes.
        val indicator = view.findViewById<MagicIndicator>(R.id.tab_layout)
        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        if (indicator != null) {
            val commonNavigator = CommonNavigator(indicator.context)
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = PaddedTabScaleAdapter(titles, pager)
            indicator.navigator = commonNavigator
            ViewPagerHelper.bind(indicator, pager)
        }

        // The target user and the gift are read from the button's tags 11 and 16; if either is
        // missing, the click does nothing. Without a "from" argument nothing is sent either. The
        // count is taken from sendNum at the moment of the click.
        view.findViewById<Button>(R.id.send_button).setOnClickDebounceListener {
            val user = ViewUtils.getTag(it, 11) as User? ?: return@setOnClickDebounceListener
            val gift = ViewUtils.getTag(it, 16) as Gift? ?: return@setOnClickDebounceListener
            arguments?.getString("from")?.also { from ->
                val count = sendNum
                JsonEventRequest(requestTag, GiveGiftAndSendMessageEvent::class.java).apply {
                    requestData.requestUrl = ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE
                    setPostEventWhenFail(true)
                    requestData.apply {
                        addQueryData("toUid", user.uid)
                        addQueryData("productCount", count)
                        addQueryData("productId", gift.id)
                        addQueryData("from", from)
                        addQueryData("giftWay", gift.giftType)
                    }
                }.enqueue()
                // The button stays disabled after the request is queued, which blocks duplicate
                // sends while the request is pending.
                send_button.isEnabled = false
            }
        }
        // 去充值
        view.findViewById<TextView>(R.id.coin_recharge_button).setOnClickDebounceListener {
            val activity = App.getInstance().topActivity ?: return@setOnClickDebounceListener
            Router.getInstance().openCoinProductList(activity, "chat")
        }
        // Same target as the recharge button. View setup shows only one of the two, depending on
        // the user's recharge state and the experiment.
        view.findViewById<ImageView>(R.id.ivFirstChargeGift).setOnClickDebounceListener {
            val activity = App.getInstance().topActivity ?: return@setOnClickDebounceListener
            Router.getInstance().openCoinProductList(activity, "chat")
        }
        // A top activity is required even though the dialog is shown without it.
        view.findViewById<ImageView>(R.id.ivTopFirstCharge).setOnClickDebounceListener {
            App.getInstance().topActivity ?: return@setOnClickDebounceListener
            NewUserNordaNixDialog.show("chat")
        }
        // The count label and the arrow next to it both open the count popup anchored at
        // layout_send.
        view.findViewById<AppCompatTextView>(R.id.tv_send_gift_num).setOnClickDebounceListener {
            popup?.showAtAnchor(layout_send, 1, 0)
        }
        view.findViewById<AppCompatImageView>(R.id.iv_send_gift_arrow).setOnClickDebounceListener {
            popup?.showAtAnchor(layout_send, 1, 0)
        }
        // A tap on the background area dismisses the sheet.
        view.findViewById<View>(R.id.viewBg).setOnClickListener {
            dismiss()
        }

        // Binds ChatGiftEventHandler to this fragment as the container for bus events.
        AppEventBus.bindContainerAndHandler(this, ChatGiftEventHandler(this))

        (arguments?.getSerializable("key_user") as? User)?.also { user ->
            arguments?.getString("from")?.also { from ->
                //头部banner相关
                banners = arrayOf(banner1, banner2, banner3, banner4)
                // Asked once the pager made its gift pages (first layout), so a quick answer finds them listening.
                pager.doOnLayout {
                    // The gift list request carries the target uid and the source.
                    JsonEventRequest(requestTag, GiftListEvent::class.java).apply {
                        requestData.also {
                            it.requestUrl = ApiUrls.GIFT_LIST
                            it.addPostData("toUid", user.uid)
                            it.addPostData("from", from)
                        }
                    }.enqueue()
                    //背包礼物相关
                    JsonEventRequest(requestTag, BackpackGiftListEvent::class.java).also {
                        // The backpack list is requested with bizType "gift". It does not depend
                        // on the target user, but it is fetched only when both arguments are
                        // present.
                        it.requestData.requestUrl = ApiUrls.BACKPACK_GIFT_LIST
                        it.requestData.addPostData("bizType", "gift")
                        it.enqueue()
                    }
                }
            }
        }
    }

    /**
     * Clears the background of the sheet container that holds this view, so that only the layout's
     * own backdrop shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * First hides all four banner views, then shows one per entry of giftsBanners. getOrNull drops
     * any entries beyond the fourth; for example, two entries show banner1 and banner2 and leave
     * banner3 and banner4 hidden. The info area is then cleared and inflated again on every
     * selection, so repeated selections do not stack views.
     */
    private fun updateBanners(event: GiftSelectEvent) {
        val giftBanner: Gift.Banners = event.item.banners
        for (banner in banners) {
            banner?.visibility = View.GONE
        }
        if (giftBanner.hasBanners()) {
            giftBanner.giftsBanners.forEachIndexed { index, image ->
                banners.getOrNull(index)?.apply {
                    visibility = View.VISIBLE
                    setImageURI(image.giftIcon)
                    setOnClickDebounceListener(ChatGiftBannerClickListener(image, this@ChatGiftBottomSheetDialog))
                }
            }
        }
        gift_info_layout.removeAllViews()
        // Because the root is passed and the view is attached to it, inflate returns
        // gift_info_layout itself, and the lookups below search inside it.
        val inflate = LayoutInflater.from(gift_info_layout.context).inflate(R.layout.chat_gift_banner_view, gift_info_layout)
        inflate.findViewById<SimpleDraweeView>(R.id.giftBanner).setImageURI(giftBanner.backgroundImg)
        inflate.findViewById<SimpleDraweeView>(R.id.giftBannerActionMsg).apply {
            setOnClickDebounceListener(ChatGiftBannerActionListener(
                this@ChatGiftBottomSheetDialog, event, giftBanner)
            )
        }
    }

    /**
     * For gifts that can be sent in bulk, builds the count list from the base counts. A backpack
     * gift also gets a "send all" entry at index 0 whose count is its available number. The last
     * entry is then both selected and shown. For example, a base list of three counts with a
     * backpack gift gives four entries, and index 3 is chosen.
     */
    internal fun updateSendButton(event: GiftSelectEvent) {
        if (event.item.canSendMore) {
            send_button.setBackgroundResource(R.drawable.gift_send_button_round_shape_gradient_enable)
            layout_send.setBackgroundResource(R.drawable.shape_border_stroke)
            tv_send_gift_num.visibility = View.VISIBLE
            iv_send_gift_arrow.visibility = View.VISIBLE
            val list = ArrayList<GiftNumItem>()
            list.addAll(sendNumList)

            if (event.item is BackpackGift) {
                list.add(0, GiftNumItem((event.item as BackpackGift).availableNum, "全部送出", true))
            }

            mChoiceGiftNumAdapter.setItems(list)

            // The items are read back from the adapter. An empty list resets the count to 1;
            // otherwise every entry is unselected first, so that only one entry ends up selected.
            val giftNumItem = mChoiceGiftNumAdapter.items
            if (giftNumItem != null) {
                if (giftNumItem.isEmpty()) {
                    sendNum = 1
                } else {
                    giftNumItem.forEach {
                        it.selected = false
                    }
                    tv_send_gift_num?.text = giftNumItem[list.size - 1].num.toString()
                    sendNum = giftNumItem[list.size - 1].num
                }
            }
            // Marks the last item as selected, matching the count shown; throws if the list is
            // empty.
            mChoiceGiftNumAdapter.items[list.size - 1].selected = true
            // A full refresh redraws both the new entry list and the selection flags.
            mChoiceGiftNumAdapter.notifyDataSetChanged()

        } else {
            tv_send_gift_num.visibility = View.GONE
            iv_send_gift_arrow.visibility = View.GONE
            send_button.setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
            layout_send.background = null
            sendNum = 1
        }
    }

    private inner class EventHandler : SimpleEventHandler() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onGiftSelectEvent(event: GiftSelectEvent) {
            updateBanners(event)
            updateSendButton(event)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onGiveGiftAndSendMessageEvent(event: GiveGiftAndSendMessageEvent) {
            if (event.isFailed) {
                send_button.isEnabled = true
            } else {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Used as the fragment tag when the dialog is shown.
         */
        private val TAG = ChatGiftBottomSheetDialog::class.java.simpleName

        /** Applies a selected gift to the send button and the count picker. */
        internal fun onGiftSelected(dialog: ChatGiftBottomSheetDialog, event: GiftSelectEvent) = dialog.updateSendButton(event)

        /** The count picker's adapter. */
        internal fun choiceAdapter(dialog: ChatGiftBottomSheetDialog) = dialog.mChoiceGiftNumAdapter

        /**
         * A null target leaves out "key_user", which skips the gift list fetch during view setup;
         * "from" is always stored.
         */
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, target: User?, from: String) {
            val bundle = Bundle()
            target?.also { bundle.putSerializable("key_user", it) }
            bundle.putString("from", from)
            ChatGiftBottomSheetDialog().apply {
                arguments = bundle
            }.show(fragmentManager, TAG)
        }

        internal fun handleNewUserLottery(dialog: ChatGiftBottomSheetDialog) {
            // When the "gift_discount_test" analytics value is "experiment_group_b", the receive
            // dialog opens directly. Otherwise the lottery status is fetched first, and the chest
            // sheet opens for the returned type.
            if ("experiment_group_b" == Analytics.getInstance().getValue("gift_discount_test", "") as String?) {
                ReceiveNewUserGiftDialog.show(dialog.parentFragmentManager)
            } else {
                // The response can arrive after this dialog is removed. The isAdded check avoids
                // calling parentFragmentManager, which throws on a fragment that is not attached.
                val callback: (NewPeopleExclusiveLotteryStatus) -> Unit = { status ->
                    if (dialog.isAdded) {
                        LuckChestBottomSheetDialog.show(dialog.parentFragmentManager, status.type)
                    }
                }
                JsonEventRequest(dialog.requestTag, NewPeopleExclusiveLotteryStatus::class.java).apply {
                    requestData.requestUrl = ApiUrls.NEW_PEOPLE_EXCLUSIVE_LOTTERY_STATUS
                    setRequestFinishHandler(GiftData.LotteryStatusCallback(callback))
                }.enqueue()
            }
        }
    }
}
