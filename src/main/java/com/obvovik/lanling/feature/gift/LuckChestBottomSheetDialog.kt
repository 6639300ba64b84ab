/*
 * Shows a full-height bottom sheet with a ranking board for chest gifts, filtered by chest type,
 * sex and period. The three filters are held in fields, and each tab tap changes one of them,
 * swaps the matching tab image and calls loadBoard. loadBoard sends all three filters as query
 * data in a JsonEventRequest. Replies come back as ChestGiftBoardEvent through AppEventBus, where
 * a LuckChestBoardEventHandler is bound to this fragment. The dialog setup makes the sheet open
 * expanded, skip the collapsed state and allow hiding.
 */
package com.obvovik.lanling.feature.gift

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.ChestGiftBoardEvent
import com.bellenor.coudui.R

import app.base.sheet.BaseFragment
import app.font.ApiUrls
import app.databinding.DialogLuckChestBottomSheetBinding
import app.gift.dialog.chat.LuckChestBoardEventHandler
import app.gift.dialog.chat.RankingAvatarClickListener
import app.gift.luckchest.LuckChestBoardAdapter
import app.context.CommonHelper
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.util.ViewUtils

import app.display.DensityUtils

class LuckChestBottomSheetDialog : BaseFragment() {

    /**
     * Inflated lazily with no parent, so onCreateView hands back this same root and each fragment
     * instance inflates the layout only once.
     */
    val viewBinding: DialogLuckChestBottomSheetBinding by lazy {
        DialogLuckChestBottomSheetBinding.bind(layoutInflater.inflate(R.layout.dialog_luck_chest_bottom_sheet, null, false))
    }
    /**
     * A single object identity that serves as the tag on every board request from this instance.
     */
    val requestTag = Any()
    val adapter = LuckChestBoardAdapter()
    /**
     * These defaults are used on the first load, so with no argument the first query is
     * type=lucky, sex=MAN, period=today.
     */
    private var chestType : String = "lucky"
    private var sex: String = "MAN"
    private var period: String = "today"

    companion object {
        /**
         * The chest type goes into the fragment arguments under "type", which
         * onViewCreatedSafelyAfterAppFinishInit reads back.
         */
        fun show(fragmentManager: FragmentManager, chestType : String) {

            val dialog = LuckChestBottomSheetDialog()
            val args = Bundle()
            args.putString("type",chestType)
            dialog.arguments = args
            dialog.show(fragmentManager, LuckChestBottomSheetDialog::class.java.simpleName)
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // A missing or null argument keeps the default "lucky".
        arguments?.getString("type")?.let {
            chestType = it
        }
        // Any value other than "lucky" gets the surprise icon, but chestType keeps the raw value,
        // and that raw value is what the server receives.
        if (chestType == "lucky") {
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_luck_icon)
        } else {
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_surprise_icon)
        }
        adapter.setOnItemChildClickListener(RankingAvatarClickListener)
        viewBinding.rvBoard.adapter = adapter
        // Each tab handler changes only its own filter and keeps the other two. For example,
        // tapping the girl tab after startup sends type=lucky, sex=WOMAN, period=today.
        ViewUtils.setOnSingleClick(viewBinding.vLuckChest){
            chestType = "lucky"
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_luck_icon)
            loadBoard()
        }
        ViewUtils.setOnSingleClick(viewBinding.vSurpriseChest){
            chestType = "surprise"
            viewBinding.imgTabChestType.setImageResource(R.drawable.chest_gift_list_tab_surprise_icon)
            loadBoard()
        }
        ViewUtils.setOnSingleClick(viewBinding.vBoySex){
            sex = "MAN"
            viewBinding.imgTabRankType.setImageResource(R.drawable.chest_gift_list_rank_boy_icon)
            loadBoard()
        }
        ViewUtils.setOnSingleClick(viewBinding.vGirlSex){
            sex = "WOMAN"
            viewBinding.imgTabRankType.setImageResource(R.drawable.chest_gift_list_rank_girls_icon)
            loadBoard()
        }
        ViewUtils.setOnSingleClick(viewBinding.vToday){
            period = "today"
            viewBinding.imgTabDateType.setImageResource(R.drawable.chest_gift_list_tab_rank_today_icon)
            loadBoard()
        }
        ViewUtils.setOnSingleClick(viewBinding.vYesterday){
            period = "yesterday"
            viewBinding.imgTabDateType.setImageResource(R.drawable.chest_gift_list_tab_rank_yesterday_icon)
            loadBoard()
        }
        ViewUtils.setOnSingleClick(viewBinding.imgActivityRules){
            LuckChestRuleDialog().show(parentFragmentManager, LuckChestRuleDialog::class.java.simpleName)
        }
        ViewUtils.setOnSingleClick(viewBinding.imgProbabilityAnnouncement){
            // The dialog gets the chest type that is selected at the moment of the tap, not the
            // one passed in at creation.
            GiftListProbabilityFormulaDialog.safeShow(parentFragmentManager, chestType)
        }

        UserAvatarDraweeView.bindAvatar(viewBinding.avatarChampion)
        // The handler is bound before the first loadBoard call below.
        AppEventBus.bindContainerAndHandler(this, LuckChestBoardEventHandler(this))
        loadBoard()
    }

    /**
     * Every call builds and enqueues a new request from the current values of all three filters.
     */
    private fun loadBoard() {
        JsonEventRequest(requestTag, ChestGiftBoardEvent::class.java).also { req ->
            req.requestData.setRequestUrl(ApiUrls.SERVER_BOX_RANKING_LIST)
            req.requestData.addQueryData("type", chestType)
            req.requestData.addQueryData("sex", sex)
            req.requestData.addQueryData("period", period)
            req.enqueue()
        }
    }


    override fun onDestroyViewSafely() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        viewBinding.root

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // The bottom sheet view is looked up when the dialog is shown, because that is when it
            // exists to be found.
            setOnShowListener { dialog -> setupBottomSheet(dialog as? BottomSheetDialog) }
        }

    private fun setupBottomSheet(d: BottomSheetDialog?) {
        d?.findViewById<View>(R.id.design_bottom_sheet)
            ?.let { it as? FrameLayout }
            ?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).also { behavior ->
                    behavior.skipCollapsed = true
                    bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    // Reassigning the changed params is what makes the view apply the MATCH_PARENT
                    // height.
                    bottomSheet.layoutParams = bottomSheet.layoutParams
                    CommonHelper.configureBottomSheet(behavior, BottomSheetBehavior.STATE_EXPANDED,
                        DensityUtils.peekHeight, true)
                    // This line runs after configureBottomSheet, so isHideable ends up true
                    // whatever that call set it to.
                    behavior.isHideable = true
                }
            }
    }
}
