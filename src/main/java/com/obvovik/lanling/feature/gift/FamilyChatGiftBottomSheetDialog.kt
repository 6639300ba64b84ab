/*
 * Bottom sheet for sending gifts in a family chat. show() packs the family, chat, optional
 * receiver, origin and gender into arguments, and the view setup reads them back, builds the
 * normal and backpack gift tabs, and wires the send, recharge, receiver and count controls.
 * Selecting a gift calls onGiftSelected, which rebuilds the count popup and sets selectedGiftNum.
 * Choosing receivers calls showReceivers, which stores their uids on the send button. The send
 * click reads the gift and uids back from the button's tags and sends them with selectedGiftNum,
 * and both gift lists are requested only after the pager's first layout, all under one request
 * tag.
 */
package com.obvovik.lanling.feature.gift

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.event.gift.NewPeopleExclusiveLotteryStatus
import com.obvovik.lanling.feature.gift.data.GiftData
import com.obvovik.lanling.feature.gift.model.BackpackGift
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.GiftNumItem
import com.obvovik.lanling.feature.gift.viewholder.GiftNumViewHolder
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.base.sheet.BaseFragment
import app.core.ToastHelper
import app.context.CommonHelper
import app.font.ApiUrls
import app.nordanix.dialog.NewUserNordaNixDialog
import app.gift.dialog.chat.FamilyChatGiftDismissListener
import app.gift.dialog.chat.FamilyChatGiftEventHandler
import app.gift.dialog.chat.GiftPageChangeListener
import app.gift.dialog.chat.lottery.ReceiveNewUserGiftDialog
import app.gift.numpicker.GiftNumPopup
import app.image.AvatarBinder
import app.base.ui.TabPagerAdapter
import app.tab.adapter.PaddedTabScaleAdapter
import app.user.profile.request.CoinRechargeExperiment
import app.gift.fragment.BackpackGiftFragment
import app.gift.fragment.NormalGiftFragment
import app.util.ViewUtils
import app.analytics.Analytics
import app.list.ListAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import io.reactivex.Observable
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyChatGiftBottomSheetDialog : BaseFragment() {
    /**
     * Built in view setup only when an activity is attached, so it stays null otherwise and every
     * use goes through ?.
     */
    var giftNumPopup: GiftNumPopup? = null
    lateinit var fragmentAdapter: TabPagerAdapter
    /**
     * One identity shared by every request this sheet enqueues: the lottery status, both gift
     * lists and the gift send.
     */
    val requestTag = Any()
    /**
     * familyId and chatId are filled from the arguments near the end of view setup and become
     * empty strings when absent; the click handlers read them only when pressed, so the later
     * assignment still reaches them.
     */
    private var familyId: String = ""
    private var chatId: String = ""
    private var isMale = true
    /**
     * Four slots, replaced during view setup with the banner1 to banner4 views.
     */
    private var bannerViews = arrayOfNulls<SimpleDraweeView>(4)
    /**
     * Receivers last passed to showReceivers; the receiver chooser gets a copy of them.
     */
    private var receivers: List<User> = emptyList()

    val choiceGiftNumAdapter: ListAdapter<GiftNumItem> by lazy { ListAdapter<GiftNumItem>() }
    /**
     * Count sent with each gift; onGiftSelected sets it from the count list and falls back to 1.
     */
    var selectedGiftNum = 1
    /**
     * Base count choices; onGiftSelected copies them into a new list, but the entries are the same
     * objects, so resetting their selected flags changes them here too.
     */
    private val sendNumList: List<GiftNumItem> = GiftNumItem.mSendNumList

    companion object {
        private val TAG = FamilyChatGiftBottomSheetDialog::class.java.simpleName
        private const val FAMILY = "family"

        /**
         * @param user 选中的用户
         * @param from 从哪里发起此Dialog
         */
        fun show(
            fragmentManager: FragmentManager,
            chatId: String,
            familyId: String,
            user: User? = null,
            from: String = "default",
            isMale: Boolean? = null,
        ) {
            // Builds the arguments the view setup reads back; user and param_is_male are only
            // stored when given, so their keys are absent otherwise.
            val dialog = FamilyChatGiftBottomSheetDialog()
            val bundle = Bundle().apply {
                putString("family_id", familyId)
                putString("from", from)
            }
            if (user != null) {
                bundle.putSerializable("user", user)
            }
            bundle.putString("chat_id", chatId)
            if (isMale != null) {
                bundle.putBoolean("param_is_male", isMale)
            }
            dialog.arguments = bundle
            dialog.show(fragmentManager, TAG)
        }


        /**
         * Stretches the sheet container to full height and expands it, passing the screen height;
         * if the dialog is not a BottomSheetDialog or has no design_bottom_sheet view, nothing
         * changes.
         */
        private fun setupBottomSheet(dialog: FamilyChatGiftBottomSheetDialog, d: BottomSheetDialog?) {
            val sheet = d?.findViewById<View>(com.bellenor.coudui.R.id.design_bottom_sheet) as? FrameLayout
            sheet?.let {
                val sheetBehavior = BottomSheetBehavior.from(it)
                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning the same params makes the view request a new layout, so the changed
                // height takes effect.
                it.layoutParams = it.layoutParams
                CommonHelper.configureBottomSheet(sheetBehavior, BottomSheetBehavior.STATE_EXPANDED, ViewUtils.getScreenHeight(it.context), true)
            }
        }

        /**
         * Users in experiment_group_b of gift_discount_test get the new-user gift dialog at once;
         * everyone else first fetches the lottery status and then sees the luck chest sheet for
         * that status type.
         */
        fun requestNewPeopleLottery(dialog: FamilyChatGiftBottomSheetDialog) {
            if ("experiment_group_b" == Analytics.getInstance().getValue("gift_discount_test", "") as String?) {
                val fm = dialog.parentFragmentManager
                ReceiveNewUserGiftDialog.show(fm)

            }else{
                // The answer can arrive after the sheet is gone; checking isAdded avoids asking a
                // detached fragment for its parent manager, which throws.
                val callback: (NewPeopleExclusiveLotteryStatus) -> Unit = { status ->
                    if (dialog.isAdded) {
                        LuckChestBottomSheetDialog.show(dialog.parentFragmentManager, status.type)
                    }
                }
                val request = JsonEventRequest(dialog.requestTag, NewPeopleExclusiveLotteryStatus::class.java)
                request.requestData.setRequestUrl(ApiUrls.NEW_PEOPLE_EXCLUSIVE_LOTTERY_STATUS)
                request.setRequestFinishHandler(GiftData.LotteryStatusCallback(callback))
                request.enqueue()
            }

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.family_chat_gift_dialog, container, false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet container exists only once the dialog is shown, so its sizing waits for
            // the show callback.
            setOnShowListener { setupBottomSheet(this@FamilyChatGiftBottomSheetDialog, it as? BottomSheetDialog) }
        }
    }

    /**
     * Clears the background of the view's parent, leaving only the layout's own background around
     * the content.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wires the whole sheet after the app has finished initialising; the argument fields are
     * filled near the end, and the gift lists are requested last, once the pager has laid out.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // The count popup is inflated without a parent and later shown anchored at
            // layout_send.
            val popupView = LayoutInflater.from(it).inflate(com.bellenor.coudui.R.layout.popup_choice_gift_num, null)
            choiceGiftNumAdapter.registerViewHolder(0, null, GiftNumViewHolder::class.java, 5)
            popupView.findViewById<RecyclerView>(R.id.recycler_view).adapter = choiceGiftNumAdapter
            val builder = GiftNumPopup.AnchorPopupBuilder.create(it, popupView)
            giftNumPopup = builder.build().apply { outsideTouchEnabled = true }
        }

       // Exactly one of the first-charge gift image and the plain recharge button is shown: the
       // image only for users who never recharged and are in the recharge experiment.
       if (!UserExtra.getInstance().userHadRecharge &&  CoinRechargeExperiment.isInExperiment()) {
            requireView().findViewById<ImageView>(R.id.ivFirstChargeGift).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.coin_recharge_button).visibility = View.GONE
        }else{
            requireView().findViewById<ImageView>(R.id.ivFirstChargeGift).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.coin_recharge_button).visibility = View.VISIBLE
        }

        //顶部首充礼包
        requireView().findViewById<ImageView>(R.id.ivTopFirstCharge).visibility = if (UserExtra.getInstance().userGroup?.get("first_charge_package_display") == "experiment_group_b") View.VISIBLE else View.GONE

        // Titles and pages are added in the same order, normal gifts then backpack, so each tab
        // index matches its page index.
        val titleList = arrayListOf<CharSequence>()
        val listFragment = mutableListOf<Fragment>()
        titleList.add(getString(com.bellenor.coudui.R.string.gift_tab_normal_gift))
        titleList.add(getString(com.bellenor.coudui.R.string.gift_tab_backpack_gift))
        listFragment.add(NormalGiftFragment.newInstance())
        listFragment.add(BackpackGiftFragment())
        fragmentAdapter = TabPagerAdapter(childFragmentManager, listFragment, titleList)
        // With the limit equal to the page count, both pages stay created while the user swipes
        // between them.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = listFragment.size
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0

        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(GiftPageChangeListener(this@FamilyChatGiftBottomSheetDialog))

        val suggestTabLayout = requireView().findViewById<MagicIndicator>(R.id.tab_layout)
        val suggestPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        suggestTabLayout?.apply {
            val commonNavigator = CommonNavigator(context)
            // Tabs keep their own widths instead of being spread across the indicator.
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = PaddedTabScaleAdapter(titleList.map { it.toString() }, suggestPager)
            navigator = commonNavigator
            // Keeps the indicator in step with the pager's scrolling and page selection.
            ViewPagerHelper.bind(suggestTabLayout, suggestPager)
        }

        (arguments?.getSerializable("user") as? User)?.let { showReceivers(listOf(it)) }

        // view tag 16 holds the selected gift, tag 19 the comma-separated receiver uids
        requireView().findViewById<Button>(R.id.send_button).let {
            // Checks run in order and each failure stops the send: no gift tag or no from argument
            // returns silently, while a missing receiver tag or a gift without an id shows a
            // toast.
            ViewUtils.setOnClickDebounceListener(it) { view ->
                val gift = ViewUtils.getTag(view, 16) as Gift? ?: return@setOnClickDebounceListener
                val from = arguments?.getString("from") ?: return@setOnClickDebounceListener

                val receiverUids = ViewUtils.getTag(view, 19) as String? ?: run {
                    ToastHelper.getInstance().showToast("未选择送礼对象", true)
                    return@setOnClickDebounceListener
                }

                if (gift.id.isNullOrEmpty()) {
                    ToastHelper.getInstance().showToast("未选择礼物", true)
                    return@setOnClickDebounceListener
                }
                // Sends selectedGiftNum of the gift to all receiver uids in one request under the
                // shared tag.
                GiftData.giveFamilyGift(
                    requestTag,
                    receiverUids,
                    gift.id,
                    selectedGiftNum,
                    familyId,
                    chatId,
                    from,
                    gift.giftType
                )

                // Disabled right after the send is enqueued, so a further press cannot enqueue
                // another send.
                requireView().findViewById<Button>(R.id.send_button).isEnabled = false
            }
        }

        requireView().findViewById<TextView>(R.id.coin_recharge_button).let {
            // Opens the coin product list from the top activity with source family_gift_dialog;
            // with no top activity the click does nothing.
            ViewUtils.setOnClickDebounceListener(it) { view ->
                App.getInstance().topActivity?.let { con ->
                    Router.instance.openCoinProductList(con, "family_gift_dialog")
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.ivFirstChargeGift).let {
            // Opens the same product list as the recharge button, but with source chat.
            ViewUtils.setOnClickDebounceListener(it) { view ->
                App.getInstance().topActivity?.let { con ->
                    Router.instance.openCoinProductList(con, "chat")
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.ivTopFirstCharge).let {
            ViewUtils.setOnClickDebounceListener(it) { view ->
                App.getInstance().topActivity?.let { con ->
                    NewUserNordaNixDialog.show("chat")
                }
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.gift_receiver_layout).let {
            // The chooser gets the family id, the gender flag and a copy of the current receivers
            // as an ArrayList.
            ViewUtils.setOnClickDebounceListener(it) {
                activity?.let { con ->
                    Router.instance.openFamilyGiftReceiverChoose(con, familyId, isMale, ArrayList(receivers))
                }

            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.tv_send_gift_num).let {
            ViewUtils.setOnClickDebounceListener(it) {
                // The count text and its arrow both open the same popup, anchored at the send
                // area.
                giftNumPopup?.showAtAnchor(requireView().findViewById<ConstraintLayout>(R.id.layout_send), 1, 0)
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.iv_send_gift_arrow).let {
            ViewUtils.setOnClickDebounceListener(it) {
                giftNumPopup?.showAtAnchor(requireView().findViewById<ConstraintLayout>(R.id.layout_send), 1, 0)
            }
        }


        // Clicks on viewBg go to FamilyChatGiftDismissListener with this sheet.
        requireView().findViewById<View>(R.id.viewBg).setOnClickListener(FamilyChatGiftDismissListener(this@FamilyChatGiftBottomSheetDialog))
        // Registers FamilyChatGiftEventHandler for app events, bound to this fragment.
        AppEventBus.bindContainerAndHandler(this, FamilyChatGiftEventHandler(this))

        familyId = arguments?.getString("family_id") ?: ""
        chatId = arguments?.getString("chat_id") ?: ""
        isMale = arguments?.getBoolean("param_is_male") ?: true

        bannerViews = arrayOf<SimpleDraweeView?>(
            requireView().findViewById(R.id.banner1),
            requireView().findViewById(R.id.banner2),
            requireView().findViewById(R.id.banner3),
            requireView().findViewById(R.id.banner4)
        )

        // The gift pages listen only once the pager made them, at its first layout: asked before,
        // a quick answer came while there was no page to show it (as in ChatroomGiftBottomSheetDialog).
        requireView().findViewById<ViewPager>(R.id.view_pager).doOnLayout {
            // Normal gift list for the family scene, sent with an empty toUid.
            JsonEventRequest(requestTag, GiftListEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.GIFT_LIST)
                requestData.addPostData("toUid", "")
                requestData.addPostData("from", FAMILY)
            }.enqueue()


            // Backpack contents, limited to bizType gift.
            JsonEventRequest(requestTag, BackpackGiftListEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.BACKPACK_GIFT_LIST)
                requestData.addPostData("bizType", "gift")
            }.enqueue()
        }

    }

    /**
     * Rebuilds the count popup for a newly selected gift. Example: with three base counts and a
     * backpack gift, the list becomes four entries with send-all first, and the default is entry
     * 3, the last base count, never the send-all entry.
     */
    fun onGiftSelected(event: GiftSelectEvent) {
        if (event.item.canSendMore) {
            requireView().findViewById<Button>(R.id.send_button).setBackgroundResource(com.bellenor.coudui.R.drawable.gift_send_button_round_shape_gradient_enable)
            requireView().findViewById<ConstraintLayout>(R.id.layout_send).setBackgroundResource(com.bellenor.coudui.R.drawable.shape_border_stroke)
            requireView().findViewById<AppCompatTextView>(R.id.tv_send_gift_num).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.iv_send_gift_arrow).visibility = View.VISIBLE
            val numList = ArrayList<GiftNumItem>()
            numList.addAll(sendNumList)
            val item = event.item
            if (item is BackpackGift) {
                // Only backpack gifts get a send-all entry, which uses the number the user holds.
                numList.add(0, GiftNumItem(item.availableNum, "全部送出", true))
            }
            choiceGiftNumAdapter.setItems(numList)
            choiceGiftNumAdapter.items?.let { items ->
                if (items.isEmpty()) {
                    selectedGiftNum = 1
                } else {
                    // Clears marks left from an earlier selection before the default entry is
                    // marked.
                    items.forEach { it.selected = false }
                    // The label and count come from the last entry of the list, the one marked
                    // selected below.
                    view?.findViewById<AppCompatTextView>(R.id.tv_send_gift_num)?.text = items[numList.size - 1].num.toString()
                    selectedGiftNum = items[numList.size - 1].num
                }
            }
            choiceGiftNumAdapter.items[numList.size - 1].selected = true
            choiceGiftNumAdapter.notifyDataSetChanged()
        } else {
            // Gifts that cannot be sent in bulk hide the count controls and are sent one at a
            // time.
            requireView().findViewById<AppCompatTextView>(R.id.tv_send_gift_num).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.iv_send_gift_arrow).visibility = View.GONE
            requireView().findViewById<Button>(R.id.send_button).setBackgroundResource(com.bellenor.coudui.R.drawable.common_button_round_shape_gradient_enable)
            requireView().findViewById<ConstraintLayout>(R.id.layout_send).background = null
            selectedGiftNum = 1
        }
    }

    /**
     * Shows the chosen receivers and stores their uids on the send button; calling it again
     * replaces the earlier avatars and tag.
     */
    fun showReceivers(users: List<User>) {
        receivers = users

        // joinToString separates uids with a comma and a space, for example "12, 34".
        val receiverUids = users.joinToString(transform = { it.uid }).also {
            ViewUtils.setTag(requireView().findViewById<Button>(R.id.send_button), 19, it)
        }
        // Shows the choose prompt when there are no receivers, otherwise the number of receivers.
        requireView().findViewById<AppCompatTextView>(R.id.gift_receiver_message).text = if (receivers.isEmpty()) {
            ViewUtils.getString(com.bellenor.coudui.R.string.family_gift_choose_receiver)
        } else {
            ViewUtils.getString(com.bellenor.coudui.R.string.family_gift_chosen_num_desc, receivers.size)
        }
        // Old avatars are removed first, so repeated calls do not pile them up.
        requireView().findViewById<LinearLayout>(R.id.receiver_avatars_layout).removeAllViews()
        var x = 0f
        var depth = 1f
        // At most three avatars are drawn, each tagged with its user so the subscriber can bind
        // the picture.
        val disposable = Observable.fromIterable(receivers.take(3))
            .map { user ->
               (LayoutInflater.from(context).inflate(com.bellenor.coudui.R.layout.family_gift_receiver_avatar_item, null) as UserAvatarDraweeView).also {
                   ViewUtils.setTag(it, user)
               }
            }
            .compose<UserAvatarDraweeView> { upstream -> ViewUtils.applySchedulers(upstream) }
            .subscribe {
                val avatar = it as UserAvatarDraweeView
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = ViewUtils.dp(28).toInt()
                params.width = ViewUtils.dp(28).toInt()
                params.gravity = Gravity.CENTER_VERTICAL
                // Each avatar is shifted 10dp further left and drawn one step lower than the one
                // before, so they overlap with the first on top: x is 0, -10dp, -20dp and z is 1,
                // 0, -1.
                avatar.translationX = x
                avatar.z = depth
                depth -= 1
                x -= ViewUtils.dp(10)
                requireView().findViewById<LinearLayout>(R.id.receiver_avatars_layout).addView(avatar, params)

                (ViewUtils.getTag(avatar) as User?)?.let { user: User ->
                    AvatarBinder.bindWithDefaults(avatar, user, 28, circle = true)
                }
            }
        // Ties the subscription to this fragment's lifecycle.
        ViewUtils.bindLifecycle(disposable, this)
    }

}
