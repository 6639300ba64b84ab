/*
 * Runs one auction stage panel in a voice room. Callbacks from the abstract stage fragment store
 * the latest items page, board page, stage string and role string in fields, and every one of
 * those stores is followed by updateUi. updateUi first rebuilds the ranking list, then sets
 * buttons, item details and tips for the current role and stage pair. Views come from a lazily
 * built binding, and user actions go to an activity-scoped AuctionRoomInfoViewModel keyed by its
 * roomId. The ranking always shows at least three rows, filled out with User.NOBODY entries, and
 * the top bidder's row is flagged as selected.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.auction.sync.AuctionBoardPage
import app.auction.sync.AuctionItemsPage
import app.auction.sync.AuctionResultPage
import app.auction.sync.AuctionedUserPage
import app.auction.sync.AuctioneerPage
import app.databinding.FragmentAuctionStageBinding
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import com.bellenor.coudui.R
import app.util.click
import app.display.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

/**
 * The panel only reacts to callbacks, so what it shows reflects whichever pages arrived last. The
 * role-specific views change only once both a role and a stage string have been delivered.
 */
class LantaRenAuctionStageFragment1 : LantaRenAuctionStageAbstractFragment() {

    /**
     * Built on first access, which createView triggers. Each view is looked up by ID, and a
     * missing one throws a NullPointerException naming that ID, so a layout edit that drops or
     * renames a view fails at inflation. The root must be a ConstraintLayout or the cast throws.
     */
    val viewBinding by lazy {
        val root = layoutInflater.inflate(R.layout.fragment_voice_room_auction_stage1, null, false)
        val actionBiding1 = root.findViewById<TextView>(R.id.actionBiding1) ?: throw NullPointerException("Missing required view with ID: actionBiding1")
        val actionBiding10 = root.findViewById<TextView>(R.id.actionBiding10) ?: throw NullPointerException("Missing required view with ID: actionBiding10")
        val actionNextStage = root.findViewById<TextView>(R.id.actionNextStage) ?: throw NullPointerException("Missing required view with ID: actionNextStage")
        val auctionedUserAvatar = root.findViewById<ImageView>(R.id.auctionedUserAvatar) ?: throw NullPointerException("Missing required view with ID: auctionedUserAvatar")
        val auctionedUserBorder = root.findViewById<ImageView>(R.id.auctionedUserBorder) ?: throw NullPointerException("Missing required view with ID: auctionedUserBorder")
        val auctionedUserName = root.findViewById<TextView>(R.id.auctionedUserName) ?: throw NullPointerException("Missing required view with ID: auctionedUserName")
        val bidingActions = root.findViewById<LinearLayout>(R.id.bidingActions) ?: throw NullPointerException("Missing required view with ID: bidingActions")
        val bidingGoodsAction = root.findViewById<TextView>(R.id.bidingGoodsAction) ?: throw NullPointerException("Missing required view with ID: bidingGoodsAction")
        val bidingGoodsGap = root.findViewById<TextView>(R.id.bidingGoodsGap) ?: throw NullPointerException("Missing required view with ID: bidingGoodsGap")
        val bidingGoodsIcon = root.findViewById<ImageView>(R.id.bidingGoodsIcon) ?: throw NullPointerException("Missing required view with ID: bidingGoodsIcon")
        val bidingGoodsName = root.findViewById<TextView>(R.id.bidingGoodsName) ?: throw NullPointerException("Missing required view with ID: bidingGoodsName")
        val bidingHostInfo = root.findViewById<TextView>(R.id.bidingHostInfo) ?: throw NullPointerException("Missing required view with ID: bidingHostInfo")
        val bidingInfoDesc = root.findViewById<TextView>(R.id.bidingInfoDesc) ?: throw NullPointerException("Missing required view with ID: bidingInfoDesc")
        val bidingInfoName = root.findViewById<TextView>(R.id.bidingInfoName) ?: throw NullPointerException("Missing required view with ID: bidingInfoName")
        val bidingItemsTips = root.findViewById<TextView>(R.id.bidingItemsTips) ?: throw NullPointerException("Missing required view with ID: bidingItemsTips")
        val bidingMineBid = root.findViewById<TextView>(R.id.bidingMineBid) ?: throw NullPointerException("Missing required view with ID: bidingMineBid")
        val bidingPanel = root.findViewById<LinearLayout>(R.id.bidingPanel) ?: throw NullPointerException("Missing required view with ID: bidingPanel")
        val bidingRankList = root.findViewById<RecyclerView>(R.id.bidingRankList) ?: throw NullPointerException("Missing required view with ID: bidingRankList")
        val info = root.findViewById<TextView>(R.id.info) ?: throw NullPointerException("Missing required view with ID: info")
        val info2 = root.findViewById<TextView>(R.id.info2) ?: throw NullPointerException("Missing required view with ID: info2")
        val ripple = root.findViewById<LottieAnimationView>(R.id.ripple) ?: throw NullPointerException("Missing required view with ID: ripple")

        // Arguments are positional, so their order must match the binding constructor's parameter
        // order exactly; swapping two views of the same type would still compile but bind the
        // wrong widget.
        FragmentAuctionStageBinding(
            root as ConstraintLayout,
            actionBiding1,
            actionBiding10,
            actionNextStage,
            auctionedUserAvatar,
            auctionedUserBorder,
            auctionedUserName,
            bidingActions,
            bidingGoodsAction,
            bidingGoodsGap,
            bidingGoodsIcon,
            bidingGoodsName,
            bidingHostInfo,
            bidingInfoDesc,
            bidingInfoName,
            bidingItemsTips,
            bidingMineBid,
            bidingPanel,
            bidingRankList,
            info,
            info2,
            ripple
        )
    }

    /**
     * Scoped to the hosting activity, so this instance, with its roomId and count, is shared with
     * any other fragment of that activity that asks for this class.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)
    }

    /**
     * Attached to bidingRankList in onViewReady; refreshRankList replaces its whole list on every
     * call.
     */
    private val rankListAdapter: RankListUserAdapter by lazy {
        RankListUserAdapter()
    }

    /**
     * Last stage string from onAuctionedIdChanged. updateUi matches it against prepare, bidding
     * and resulting; null or any other value leaves the role-specific views as they were.
     */
    private var stage: String? = null

    /**
     * Last role string from onWinnerIdChanged; while it is null, updateUi refreshes only the
     * ranking.
     */
    private var role: String? = null

    /**
     * True while the seat from the latest onBidUpdated holds a real user. The prepare stage resets
     * it, and refreshRankList reads it to decide whether the item tips show.
     */
    private var hasAuctionedUser = false

    override fun createView(): View {
        return viewBinding.root
    }

    /**
     * The adapter must be attached before refreshRankList runs, so the three placeholder rows have
     * a list to appear in when no data has arrived yet.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewBinding.bidingRankList.run {
            adapter = rankListAdapter
        }
        // The value is cast to Int, so a null or non-Int emission throws.
        viewModel.count.observe(this, Observer { value ->
            val count = value as Int
            // A count of zero or less hides the label; a count of 5 shows it with 5 placed inside
            // the text.
            if (count > 0) {
                viewBinding.bidingMineBid.visibility = View.VISIBLE
                viewBinding.bidingMineBid.text = "我的出价:" + count + "个"
            } else {
                viewBinding.bidingMineBid.visibility = View.GONE
            }
        })
        // rankData is normally still null here, so this shows the three empty seats straight away.
        refreshRankList()
    }

    /**
     * Updates only the seat's avatar, name and tap action. It does not call updateUi, so the
     * ranking and tips keep their state until the next stage, role or page callback.
     */
    override fun onBidUpdated(item: AuctionedUserPage) {
        val user = item.user
        // Kept for onMembersUpdated, which compares member IDs against this user's uid.
        auctionedUser = user

        // Both branches set hasAuctionedUser, so the flag always follows the user on the latest
        // page.
        if (!user.isNobody) {
            hasAuctionedUser = true
            Glide.with(viewBinding.auctionedUserAvatar).load(item.user.avatar)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(4.0f))))
                .into(viewBinding.auctionedUserAvatar)
            viewBinding.auctionedUserName.apply {
                text = item.user.name
                setTextColor(Color.parseColor("#ffffffff"))
            }
            // Tapping an occupied seat posts the same event as tapping a filled ranking row,
            // carrying this user.
            viewBinding.auctionedUserAvatar.click {
                RoomClickDownSeatEvent(item.user).post()
            }
        } else {
            hasAuctionedUser = false
            Glide.with(viewBinding.auctionedUserAvatar).load(R.drawable.icon_empty_auction_seat).into(viewBinding.auctionedUserAvatar)
            viewBinding.auctionedUserName.apply {
                text = "虚位以待"
                setTextColor(Color.parseColor("#99ffffff"))
            }
            // Tapping the empty seat asks the view model to set the auction seat with the
            // BOOTH_ABILITIES_AUCTION type. While roomId is null, the tap does nothing.
            viewBinding.auctionedUserAvatar.click {
                val seatAbilityId = viewModel.roomId
                if (seatAbilityId != null) {
                    viewModel.setAuctionSeat(seatAbilityId, "BOOTH_ABILITIES_AUCTION")
                }
            }
        }
    }

    /**
     * Stores the items page that updateUi reads for the item name, times, gift and count, and that
     * refreshRankList reads for the tips.
     */
    override fun onStageUpdated(data: AuctionItemsPage) {
        auctionInfo = data

        updateUi()
    }

    /**
     * Stores the board page whose entries refreshRankList pads and marks in place.
     */
    override fun onAuctionUpdated(data: AuctionBoardPage) {
        rankData = data

        updateUi()
    }

    /**
     * Result pages do not change this panel.
     */
    override fun onPriceUpdated(data: AuctionResultPage) {

    }

    /**
     * The parameter holds the stage string. Entering prepare clears hasAuctionedUser before the
     * redraw, so refreshRankList hides the tips even if no new bid page arrives.
     */
    override fun onAuctionedIdChanged(stage: String) {
        this.stage = stage
        when (stage) {
            "prepare" -> {
                hasAuctionedUser = false
            }
        }

        updateUi()
    }

    /**
     * The parameter holds the viewer's role string, which updateUi matches against auctionedUser,
     * auctioneer and normal.
     */
    override fun onWinnerIdChanged(role: String) {
        this.role = role

        updateUi()
    }


    /**
     * refreshRankList appends padding entries to this page's list and sets selected flags on its
     * entries directly.
     */
    private var rankData: AuctionBoardPage? = null

    /**
     * Null until the first onBidUpdated; while it is null, onMembersUpdated changes nothing.
     */
    private var auctionedUser: User? = null

    /**
     * The host info view shows only while the auctioneer page's user is nobody.
     */
    override fun onStateUpdated(data: AuctioneerPage) {
        if (data.user.isNobody) {
            viewBinding.bidingHostInfo.visibility = View.VISIBLE
        } else {
            viewBinding.bidingHostInfo.visibility = View.GONE
        }
    }

    /**
     * For each member ID equal to the seated user's uid, this plays or stops the ripple around the
     * seat. A set without that uid leaves the ripple untouched.
     */
    override fun onMembersUpdated(set: Set<String>) {
        for (uid in set) {
            if (uid == auctionedUser?.uid) {
                val user = auctionedUser
                if (user != null) {
                    // Skipping while the animation runs keeps a repeated notification from
                    // restarting it midway.
                    if (viewBinding.ripple.isAnimating) {
                        continue
                    }
                    // A nobody seat stops and hides any ripple instead of playing it.
                    if (user.isNobody) {
                        viewBinding.ripple.cancelAnimation()
                        viewBinding.ripple.visibility = View.GONE
                    } else {
                        viewBinding.ripple.visibility = View.VISIBLE
                        viewBinding.ripple.setAnimation("voice_active.json")
                        // With a Lottie repeat count of 1, the animation plays, repeats once and
                        // then stops, so a later notification can start it again.
                        viewBinding.ripple.repeatCount = 1
                        viewBinding.ripple.playAnimation()
                    }
                }
            }
        }
    }

    /**
     * Room changes do not affect this panel.
     */
    override fun onRoomUpdated(room: Room) {

    }

    /**
     * Null until onStageUpdated. Its isValid decides whether the item details or the placeholders
     * show.
     */
    private var auctionInfo: AuctionItemsPage? = null

    /**
     * Redraws everything that depends on role, stage and the stored pages. Each branch sets
     * visibility explicitly without resetting first, so a view a branch does not touch keeps
     * whatever an earlier call left.
     */
    private fun updateUi() {
        // This runs first, so the role branch below can override the tips visibility it sets. For
        // example, with auctionInfo null, refreshRankList hides the tips, then the bidding branch
        // of every role shows them again.
        refreshRankList()

        role?.let {
            when (it) {
                "auctionedUser" -> {
                    // The seated user never sees the bid buttons or the next-stage button, in any
                    // stage.
                    viewBinding.actionBiding1.visibility = View.GONE
                    viewBinding.actionBiding10.visibility = View.GONE
                    viewBinding.actionNextStage.visibility = View.GONE
                    viewBinding.bidingGoodsGap.visibility = View.GONE
                    when (stage) {
                        "prepare" -> {
                            viewBinding.bidingItemsTips.visibility = View.GONE
                            viewBinding.bidingMineBid.visibility = View.GONE
                            viewBinding.bidingInfoName.text = "无"
                            viewBinding.bidingInfoDesc.text = ""
                            viewBinding.bidingGoodsIcon.visibility = View.GONE
                            viewBinding.bidingGoodsAction.visibility = View.GONE
                            viewBinding.bidingGoodsName.visibility = View.GONE
                            viewBinding.bidingGoodsName.visibility = View.GONE
                            // The goods action was hidden a few lines up and is shown again here,
                            // so in prepare the seated user ends up with it visible as the entry
                            // point to item setting.
                            viewBinding.bidingGoodsAction.visibility = View.VISIBLE
                            // Uses the activity's supportFragmentManager; a tap while activity is
                            // null does nothing.
                            viewBinding.bidingGoodsAction.click {
                                activity?.let {
                                    AuctionBidingItemSettingFragment().show(it.supportFragmentManager, "AuctionBidingItemSettingFragment")
                                }
                            }
                        }
                        "bidding", "resulting" -> {
                            val stageInfo = auctionInfo
                            // A missing page, or one that is not final, means the item is not
                            // settled yet, so placeholders show. A final page takes the detail
                            // branch.
                            if (stageInfo == null || !stageInfo.isValid) {
                                viewBinding.bidingItemsTips.visibility = View.VISIBLE
                                viewBinding.bidingInfoName.text = "无"
                                viewBinding.bidingInfoDesc.text = ""
                                viewBinding.bidingGoodsIcon.visibility = View.GONE
                                viewBinding.bidingGoodsName.visibility = View.GONE
                            } else {
                                viewBinding.bidingItemsTips.visibility = View.GONE
                                viewBinding.bidingInfoName.text = auctionInfo?.content
                                viewBinding.bidingInfoDesc.text = auctionInfo?.times
                                viewBinding.bidingGoodsGap.visibility = View.GONE
                                viewBinding.bidingGoodsAction.visibility = View.GONE
                                viewBinding.bidingGoodsIcon.visibility = View.VISIBLE
                                viewBinding.bidingGoodsName.visibility = View.VISIBLE
                                Glide.with(viewBinding.bidingGoodsIcon).load(auctionInfo?.gift?.icon).into(viewBinding.bidingGoodsIcon)
                                // The name text is the gift name, the letter x, then the count, so
                                // a gift named Rose with count 3 gives Rosex3. A null name or
                                // count is appended as the text null.
                                viewBinding.bidingGoodsName.text = StringBuilder().append(auctionInfo?.gift?.name).append("x").append(auctionInfo?.count).toString()
                                viewBinding.bidingGoodsAction.click {

                                }
                            }
                        }
                    }
                }
                "auctioneer" -> {
                    // The auctioneer never sees the goods action or the bid buttons.
                    viewBinding.bidingGoodsAction.visibility = View.GONE
                    viewBinding.actionBiding1.visibility = View.GONE
                    viewBinding.actionBiding10.visibility = View.GONE
                    when (stage) {
                        "prepare" -> {
                            viewBinding.bidingItemsTips.visibility = View.GONE
                            viewBinding.bidingMineBid.visibility = View.GONE
                            viewBinding.actionNextStage.visibility = View.GONE
                            viewBinding.bidingInfoName.text = "无"
                            viewBinding.bidingInfoDesc.text = ""
                            viewBinding.bidingGoodsIcon.visibility = View.GONE
                            viewBinding.bidingGoodsName.visibility = View.GONE
                            viewBinding.bidingGoodsGap.visibility = View.VISIBLE
                            viewBinding.actionNextStage.click {

                            }
                        }
                        "bidding", "resulting" -> {
                            // In bidding and resulting, the auctioneer always gets the next-stage
                            // button, whether or not the item page is valid.
                            viewBinding.actionNextStage.visibility = View.VISIBLE
                            val stageInfo = auctionInfo
                            // Same validity test as the seated user's branch, but this branch also
                            // shows the gap view with the placeholder text.
                            if (stageInfo == null || !stageInfo.isValid) {
                                viewBinding.bidingItemsTips.visibility = View.VISIBLE
                                viewBinding.bidingInfoName.text = "无"
                                viewBinding.bidingInfoDesc.text = ""
                                viewBinding.bidingGoodsGap.text = "无"
                                viewBinding.bidingGoodsGap.visibility = View.VISIBLE
                            } else {
                                viewBinding.bidingItemsTips.visibility = View.GONE
                                viewBinding.bidingInfoName.text = auctionInfo?.content
                                viewBinding.bidingInfoDesc.text = auctionInfo?.times
                                viewBinding.bidingGoodsGap.visibility = View.GONE
                                viewBinding.bidingGoodsAction.visibility = View.GONE
                                viewBinding.bidingGoodsIcon.visibility = View.VISIBLE
                                viewBinding.bidingGoodsName.visibility = View.VISIBLE
                                Glide.with(viewBinding.bidingGoodsIcon).load(auctionInfo?.gift?.icon).into(viewBinding.bidingGoodsIcon)
                                viewBinding.bidingGoodsName.text = StringBuilder().append(auctionInfo?.gift?.name).append("x").append(auctionInfo?.count).toString()
                            }
                            // Each tap asks the view model to advance the auction for the current
                            // roomId; nothing happens while roomId is null.
                            viewBinding.actionNextStage.click {
                                val seatAbilityId = viewModel.roomId
                                if (seatAbilityId != null) {
                                    viewModel.auctionNextStep(seatAbilityId)
                                }
                            }
                        }
                    }
                }
                "normal" -> {
                    // Ordinary members never see the next-stage button or the goods action.
                    viewBinding.actionNextStage.visibility = View.GONE
                    viewBinding.bidingGoodsAction.visibility = View.GONE

                    when (stage) {
                        "prepare" -> {
                            viewBinding.actionBiding1.visibility = View.GONE
                            viewBinding.actionBiding10.visibility = View.GONE
                            viewBinding.bidingMineBid.visibility = View.GONE
                            viewBinding.bidingInfoName.text = "无"
                            viewBinding.bidingInfoDesc.text = ""
                            viewBinding.bidingGoodsIcon.visibility = View.GONE
                            viewBinding.bidingGoodsAction.visibility = View.GONE
                            viewBinding.bidingGoodsName.visibility = View.GONE
                            viewBinding.bidingGoodsGap.text = "无"
                            viewBinding.bidingGoodsGap.visibility = View.VISIBLE
                        }
                        "bidding", "resulting" -> {
                            // Both bid buttons are shown and wired here, then the validity test
                            // below may hide them again. So the buttons stay visible only when a
                            // valid item page is stored.
                            viewBinding.actionBiding1.visibility = View.VISIBLE
                            viewBinding.actionBiding10.visibility = View.VISIBLE
                            // Passes 1 as the amount to addAuctionPrice; the button below passes
                            // 10.
                            viewBinding.actionBiding1.click {
                                val seatAbilityId = viewModel.roomId
                                if (seatAbilityId != null) {
                                    viewModel.addAuctionPrice(seatAbilityId, 1)
                                }
                            }
                            viewBinding.actionBiding10.click {
                                val seatAbilityId = viewModel.roomId
                                if (seatAbilityId != null) {
                                    viewModel.addAuctionPrice(seatAbilityId, 10)
                                }
                            }
                            val stageInfo = auctionInfo
                            // With a missing or invalid page, the member gets the tips and
                            // placeholder text but no bid buttons.
                            if (stageInfo == null || !stageInfo.isValid) {
                                viewBinding.bidingItemsTips.visibility = View.VISIBLE
                                viewBinding.actionBiding1.visibility = View.GONE
                                viewBinding.actionBiding10.visibility = View.GONE
                                viewBinding.bidingInfoName.text = "无"
                                viewBinding.bidingInfoDesc.text = ""
                                viewBinding.bidingGoodsIcon.visibility = View.GONE
                                viewBinding.bidingGoodsName.visibility = View.GONE
                                viewBinding.bidingGoodsGap.text = "无"
                                viewBinding.bidingGoodsGap.visibility = View.VISIBLE
                            } else {
                                viewBinding.bidingItemsTips.visibility = View.GONE
                                viewBinding.actionBiding1.visibility = View.VISIBLE
                                viewBinding.actionBiding10.visibility = View.VISIBLE
                                viewBinding.bidingInfoName.text = auctionInfo?.content
                                viewBinding.bidingInfoDesc.text = auctionInfo?.times
                                viewBinding.bidingGoodsGap.visibility = View.GONE
                                viewBinding.bidingGoodsAction.visibility = View.GONE
                                viewBinding.bidingGoodsIcon.visibility = View.VISIBLE
                                viewBinding.bidingGoodsName.visibility = View.VISIBLE
                                Glide.with(viewBinding.bidingGoodsIcon).load(auctionInfo?.gift?.icon).into(viewBinding.bidingGoodsIcon)
                                viewBinding.bidingGoodsName.text = StringBuilder().append(auctionInfo?.gift?.name).append("x").append(auctionInfo?.count).toString()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the ranking rows from rankData and sets the item tips from auctionInfo and
     * hasAuctionedUser.
     */
    private fun refreshRankList() {
        val stageInfo = auctionInfo
        // Tips show only when an items page exists, it is not valid, and a user sits on the seat.
        // A null page hides them here.
        if (stageInfo != null && !stageInfo.isValid && hasAuctionedUser) {
            viewBinding.bidingItemsTips.visibility = View.VISIBLE
        } else {
            viewBinding.bidingItemsTips.visibility = View.GONE
        }

        val rankInfo = rankData
        val rankList = rankInfo?.entries
        // The size is zero both when no board page has arrived and when the page's entries list is
        // null.
        val size = if (rankInfo == null || rankList == null) 0 else rankList.size
        // With entries present, the stored list is padded and marked directly. One entry gets two
        // nobody rows appended, three or more get none. With no entries, three new nobody entries
        // are shown and rankData is left alone.
        if (size > 0) {
            // pad the ranking up to three rows with empty seats
            for (i in 1..3 - if (size > 3) 3 else size) {
                // the page's list is an ArrayList (ViewUtils.mapList), exposed read-only
                (rankData?.entries as? MutableList<AuctionBoardPage.AuctionBoardEntry>)?.add(AuctionBoardPage.AuctionBoardEntry(User.NOBODY))
            }
            // Finds the top bid using strict greater-than, so a tie keeps the first entry and a
            // count of zero never sets a top. For example, counts 5, 8, 8 make the second entry's
            // user the top.
            var max = 0
            var topUid = ""
            // The non-null assertion holds, because a size above zero means entries was non-null.
            rankData?.entries!!.forEach {
                if (it.count > max) {
                    max = it.count
                    topUid = it.user.uid
                }
            }
            // Marks every entry whose uid equals the top uid, so each row of that user becomes
            // selected.
            rankData?.entries?.forEach {
                if (topUid == it.user.uid) {
                    it.selected = true
                }
            }
            // setList replaces all rows, so each refresh redraws the whole ranking.
            rankListAdapter.setList(rankData?.entries)
        } else {
            // Three fixed placeholder rows keep the ranking at the same height before any bids
            // exist.
            rankListAdapter.setList(listOf(AuctionBoardPage.AuctionBoardEntry(User.NOBODY), AuctionBoardPage.AuctionBoardEntry(User.NOBODY), AuctionBoardPage.AuctionBoardEntry(User.NOBODY)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds one ranking row per entry from item_auction_biding_ranking, looking up each view on
     * the row itself every time a row is bound.
     */
    private inner class RankListUserAdapter : BaseQuickAdapter<AuctionBoardPage.AuctionBoardEntry, BaseViewHolder>(R.layout.item_auction_biding_ranking) {
        override fun convert(holder: BaseViewHolder, item: AuctionBoardPage.AuctionBoardEntry) {

            val root = holder.itemView
            // Nobody rows hide the count label and clear its text, show the empty-seat drawable
            // and the placeholder name in dimmed white, and do nothing when tapped.
            if (item.user.isNobody) {
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListDesc).visibility = View.GONE
                Glide.with(root.context).load(R.drawable.icon_empty_auction_seat).into(root.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.bidingRankListAvatar))
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListName).text = "虚位以待"
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListName).apply {
                    setTextColor(Color.parseColor("#99ffffff"))
                }
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListDesc).text = ""
                root.click {

                }
            } else {
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListDesc).visibility = View.VISIBLE
                // The selected flag comes from refreshRankList's top-bidder pass: the top row gets
                // the second label background, other rows the first.
                if (item.selected) {
                    root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListDesc).setBackgroundResource(R.drawable.shape_voice_room_auction_rank_label2)
                } else {
                    root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListDesc).setBackgroundResource(R.drawable.shape_voice_room_auction_rank_label1)
                }
                Glide.with(root.context).load(item.user.avatar).apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(4.0f).toInt()))).into(root.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.bidingRankListAvatar))
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListName).text = item.user.name
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListName).apply {
                    setTextColor(Color.parseColor("#ffffffff"))
                }
                // The label reads the count followed by a unit character, so 12 becomes 12个.
                root.findViewById<TextView>(com.obvovik.lanling.R.id.bidingRankListDesc).text = StringBuilder().append(item.count.toString()).append("个").toString()
                // Tapping a filled row posts RoomClickDownSeatEvent for that row's user, the same
                // event as tapping the occupied seat.
                root.click {
                    RoomClickDownSeatEvent(item.user).post()
                }
            }

        }
    }


}
