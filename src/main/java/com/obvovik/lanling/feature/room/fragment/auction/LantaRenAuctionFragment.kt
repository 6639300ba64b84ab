/*
 * Drives the auction room panel: a seat grid, an auctioneer avatar, an end-game button and a
 * two-page stage pager, all fed by LiveData held in two activity-scoped view models. The six
 * observers are attached with observeForever in onAttach and detached in onDestroy, so they stay
 * active between those calls even while no view exists. Room updates replace the seat list and
 * raise seatsUpdating, and speaking updates read that flag to skip marking seats while it is set.
 * Stage strings set the pager page, the label styling and a one-shot transition animation, whose
 * timing depends on pendingTransition and transitionPlayed.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.util.setClickListener as setOnClickCallback
import app.base.sheet.BaseFragment2
import app.main.module.databinding.FragmentVoiceRoomAuctionBinding
import app.room.tag.SeatDiffCallbackFactory
import app.lantaren.auction.task.AuctionResetTask
import app.lantaren.auction.task.SeatUpdateTask
import app.lantaren.auction.task.StageAnimationListener
import app.room.holder.SeatAuctionViewHolder
import app.auction.sync.AuctioneerPage
import app.room.viewmodel.AVRoomViewModel
import app.deeplink.DeepLinkManager
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvovik.base.model.User
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import com.bellenor.coudui.R
import kotlin.math.abs
import kotlin.math.max
import app.display.DensityUtils
import app.threading.CancellableTask

/**
 * Hosts the auction panel: the view is returned in onCreateView and wired in
 * onViewCreatedSafelyAfterAppFinishInit, while data arrives through the observers registered on
 * attach.
 */
class LantaRenAuctionFragment : BaseFragment2() {

    /**
     * Inflated without a parent on first access and then reused, so an observer that fires before
     * onCreateView inflates the same root that onCreateView later returns.
     */
    val viewBinding by lazy {
        FragmentVoiceRoomAuctionBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Both view models are scoped to the host activity, so requireActivity must succeed; they are
     * first used in onAttach, once the activity is attached.
     */
    private val lantaRenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            AVRoomViewModel::class.java
        )
    }

    private val auctionRoomInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            AuctionRoomInfoViewModel::class.java
        )
    }

    /**
     * Backs the seat RecyclerView; its items are read as SeatInfo and changed in place by the
     * announcer and speaking observers.
     */
    val seatAdapter = SeatDiffCallbackFactory()

    /**
     * This code only ever sets it to true, so once an auctioneer has taken the seat, a later empty
     * seat shows the host warning.
     */
    private var auctioneerSeated = false
    /**
     * Together with pendingTransition, this lets the stage animation run at most once per
     * prepare-to-bidding cycle.
     */
    private var transitionPlayed = false
    private var pendingTransition = false
    /**
     * Latest auctioneer from auctioneerObserver; the speaking observer compares its uid to decide
     * whether to ripple the avatar.
     */
    private var auctioneer: User? = null

    // Set while the seat list is being refreshed; speaking updates are skipped meanwhile
    @Volatile
    var seatsUpdating: Boolean = false
    private val roomObserver = RoomUpdateCallback()

    /** Room updates: replaces the seats, then lets speaking updates through again. */
    inner class RoomUpdateCallback : Observer<Room> {
        // Exposes the outer fragment to the task that receives this callback.
        val fragment: LantaRenAuctionFragment get() = this@LantaRenAuctionFragment

        override fun onChanged(room: Room?) {
            if (room != null) {
                // Kept so later clicks (empty auctioneer seat, end game) know which room to act
                // on; those clicks do nothing while it is null.
                auctionRoomInfoViewModel.roomId = room.roomInfo.roomId
                // Raised before the list swap so a speaking update that arrives meanwhile returns
                // at its guard instead of marking seats in the list being replaced.
                seatsUpdating = true
                seatAdapter.submitList(room.seatList)
                // submitList applies the new list before it returns, so the reset runs after it.
                AuctionResetTask(this, room).reset()
            }
        }
    }

    /**
     * Attaches an announcer's svga key to every seat held by that user.
     */
    private val announcerObserver = object : Observer<AVRoomGameAnnouncerEvent> {
        override fun onChanged(event: AVRoomGameAnnouncerEvent?) {
            if (event != null) {
                seatAdapter.items?.forEachIndexed { index, seatInfo ->
                    if (seatInfo as SeatInfo? != null && !seatInfo.user.isNobody && seatInfo.user.uid == event.user.uid) {
                        // A null svga becomes an empty key, which still overwrites any earlier key
                        // but triggers no rebind.
                        seatInfo.svgaKey = event.svga ?: ""
                        if (!TextUtils.isEmpty(seatInfo.svgaKey)) {
                            // Rebinds only this row, with payload 111, instead of redrawing the
                            // whole grid.
                            seatAdapter.notifyItemChanged(index, 111)
                        }
                    }
                }
            }
        }
    }

    private val speakingObserver = SeatUpdateCallback()

    /** Speaking updates: ripples the auctioneer and marks the seats whose users speak. */
    inner class SeatUpdateCallback : Observer<Set<String>> {
        val fragment: LantaRenAuctionFragment get() = this@LantaRenAuctionFragment

        // Runs two passes, first the auctioneer ripple and then the speaking flags on seat items;
        // a null set does nothing.
        override fun onChanged(speakingUids: Set<String>?) {
            speakingUids?.let {
                speakingUids.forEach {
                    // For example, with auctioneer uid "7" and speakingUids {"3","7"}, only "7"
                    // reaches the ripple code.
                    if (it == auctioneer?.uid && auctioneer != null) {
                        // A ripple that is still playing is left alone, so repeated updates don't
                        // restart it; repeatCount 1 below makes each start play twice.
                        if (viewBinding.ripple.isAnimating)
                            return@forEach
                        // An auctioneer marked nobody hides the ripple instead of playing it.
                        if (auctioneer!!.isNobody) {
                            viewBinding.ripple.cancelAnimation()
                            viewBinding.ripple.visibility = View.GONE
                        } else {
                            viewBinding.ripple.visibility = View.VISIBLE
                            viewBinding.ripple.setAnimation("voice_active.json")
                            viewBinding.ripple.repeatCount = 1
                            viewBinding.ripple.playAnimation()
                        }
                    }
                }

                // Skips marking while a room refresh holds the flag; the ripple pass above has
                // already run by this point.
                if (seatsUpdating) return
                seatsUpdating = true

                // Every seat's speaking flag is rewritten, so users missing from the set go back
                // to false; a task is posted only for speaking seats.
                seatAdapter.items.forEachIndexed { index, seatInfo ->
                    seatInfo as SeatInfo
                    val updateSeat = speakingUids.contains(seatInfo.user.uid)
                    seatInfo.speaking = updateSeat
                    // The task runs later through the main handler, after this loop has finished
                    // and the flag has been cleared below.
                    if (seatInfo.speaking) CancellableTask.mainHandler.post(
                        SeatUpdateTask(
                            seatInfo,
                            index,
                            speakingUids,
                            this,
                            speakingUids
                        )
                    )
                }
                // Cleared as soon as the loop ends, because the posted tasks only run afterwards.
                seatsUpdating = false
            }
        }
    }

    /**
     * Shows the auctioneer's rounded avatar and name, or a placeholder that lets the viewer claim
     * the seat.
     */
    private val auctioneerObserver = object : Observer<AuctioneerPage> {
        override fun onChanged(item: AuctioneerPage?) {
            auctioneer = item!!.user
            if (!auctioneer!!.isNobody) {
                auctioneerSeated = true
                viewBinding.hostWarning.visibility = View.GONE
                Glide.with(viewBinding.auctionnerAvatar).load(item.user.avatar).apply(
                    RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(4f)))
                ).into(viewBinding.auctionnerAvatar)
                viewBinding.auctionnerName.text = item.user.name
                // Tapping a seated auctioneer posts a RoomClickDownSeatEvent for that user.
                viewBinding.auctionnerAvatar.setOnClickCallback {
                    RoomClickDownSeatEvent(item.user).post()
                }
            } else {
                // The warning appears only when the seat empties after having been filled, not on
                // a first load with no auctioneer.
                if (auctioneerSeated) {
                    viewBinding.hostWarning.visibility = View.VISIBLE
                }
                Glide.with(viewBinding.auctionnerAvatar)
                    .load(R.drawable.room_seat_placeholder_icon)
                    .into(viewBinding.auctionnerAvatar)
                viewBinding.auctionnerName.text = "虚位以待"
                // Tapping the empty seat asks the view model to assign the auction owner seat in
                // the current room.
                viewBinding.auctionnerAvatar.setOnClickCallback {
                    auctionRoomInfoViewModel.roomId?.let {
                        auctionRoomInfoViewModel.setAuctionSeat(it, "BOOTH_ABILITIES_AUCTION_OWNER")
                    }
                }
            }
        }
    }

    /**
     * Shows the end-game button only for the exact role string "auctioneer"; any other value, null
     * included, hides it.
     */
    private val auctionRoleObserver = object : Observer<String> {
        override fun onChanged(role: String?) {
            if(role == "auctioneer") {
                viewBinding.endGame.visibility =View.VISIBLE
                // The click refreshes the auction for the stored room id.
                viewBinding.endGame.setOnClickCallback {
                    auctionRoomInfoViewModel.roomId?.let {
                        auctionRoomInfoViewModel.refreshAuction(it)
                    }
                }
            }else {
          viewBinding.endGame.visibility = View.GONE
            }
        }
    }

    /**
     * Maps the stage string to a pager page, label backgrounds and label colours; an unknown or
     * null stage hides the pager with INVISIBLE, which keeps its layout space.
     */
    private val stageObserver = object : Observer<String> {
        override fun onChanged(stage: String?) {
            val animationUrl = "airbnb_loader/voice_room_auction_tranformation.json"
            when (stage) {
                "bidding" -> {
                    viewBinding.stageTransformation.visibility = View.VISIBLE
                    // Plays only on the first bidding after a prepare. Prepare, then bidding, then
                    // bidding loads the animation once, and a bidding with no earlier prepare
                    // never plays it.
                    if (transitionPlayed.not() && pendingTransition) {
                        transitionPlayed = true
                        // Loads the asset under a fixed cache key, and StageAnimationListener
                        // receives the composition once it has loaded.
                        LottieCompositionFactory.fromAsset(context, animationUrl, "VOICE_ROOM_AUCTION_TRANFORMATION")
                            .addListener(StageAnimationListener<LottieComposition>(this@LantaRenAuctionFragment))
                    }
                    // Cleared whether or not the animation started, so a later bidding needs a new
                    // prepare.
                    pendingTransition = false
                    viewBinding.stageViewPager.visibility = View.VISIBLE
                    // Bidding and prepare both show page 0, while resulting shows page 1.
                    viewBinding.stageViewPager.setCurrentItem(0, true)
                    viewBinding.preparationName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_active)
                    viewBinding.bidingName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_active)
                    viewBinding.resultingName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_inactive)
                    // Reached stages use plain white; #66ffffff is ARGB white at alpha 0x66 (about
                    // 40%), used for stages not yet reached.
                    viewBinding.preparationName.setTextColor(Color.parseColor("#ffffff"))
                    viewBinding.bidingName.setTextColor(Color.parseColor("#ffffff"))
                    viewBinding.resultingName.setTextColor(Color.parseColor("#66ffffff"))
                }
                "resulting" -> {
                    // Resulting marks all three labels active but leaves the stageTransformation
                    // visibility as it was.
                    pendingTransition = false
                    viewBinding.stageViewPager.visibility = View.VISIBLE
                    viewBinding.stageViewPager.setCurrentItem(1, true)
                    viewBinding.preparationName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_active)
                    viewBinding.bidingName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_active)
                    viewBinding.resultingName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_active)
                    viewBinding.preparationName.setTextColor(Color.parseColor("#ffffff"))
                    viewBinding.bidingName.setTextColor(Color.parseColor("#ffffff"))
                    viewBinding.resultingName.setTextColor(Color.parseColor("#ffffff"))
                }
                "prepare" -> {
                    // Prepare hides the transformation view and arms the animation for the next
                    // bidding.
                    viewBinding.stageTransformation.visibility = View.GONE
                    pendingTransition = true
                    transitionPlayed = false
                    viewBinding.stageViewPager.visibility = View.VISIBLE
                    viewBinding.stageViewPager.setCurrentItem(0, true)
                    viewBinding.preparationName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_active)
                    viewBinding.bidingName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_inactive)
                    viewBinding.resultingName.setBackgroundResource(R.drawable.label_voice_room_panel_stage_inactive)
                    viewBinding.preparationName.setTextColor(Color.parseColor("#ffffff"))
                    viewBinding.bidingName.setTextColor(Color.parseColor("#66ffffff"))
                    viewBinding.resultingName.setTextColor(Color.parseColor("#66ffffff"))
                }else -> viewBinding.stageViewPager.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Shrinks and fades pages as they slide away from the centre, with scale floored at 0.85 and
     * alpha at 0.5; pages more than one width away become transparent.
     */
    class StagePageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val pageWidth = page.width
            val pageHeight = page.height

            when {
                position < -1 -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.alpha = 0f
                }
                position <= 1 -> { // [-1,1]

                    // Modify the default slide transition to shrink the page as well
                    val scaleFactor = max(0.85f, 1 - abs(position))
                    // The margins are the space freed by shrinking. For example, a 1000x600 page
                    // at position 0.1 has scale 0.9, a horizontal margin of 50 and a vertical
                    // margin of 30.
                    val verticalMargin = pageHeight * (1 - scaleFactor) / 2
                    val horizontalMargin = pageWidth * (1 - scaleFactor) / 2
                    // In that example the page shifts by 50 + 15 = 65, or by 50 - 15 = 35 at
                    // position -0.1.
                    page.translationX = if (position < 0) {
                        horizontalMargin - verticalMargin / 2
                    } else {
                        horizontalMargin + verticalMargin / 2
                    }

                    // Scale the page down (between 0.85 and 1)
                    page.scaleX = scaleFactor
                    // Alpha maps scale 0.85..1 onto 0.5..1: scale 0.9 gives 0.5 + (0.05 / 0.15) *
                    // 0.5 ≈ 0.67, and any |position| of 0.15 or more gives 0.5.
                    page.scaleY = scaleFactor

                    // Fade the page relative to its size.
                    page.alpha = (0.5f +
                            (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f))

                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.alpha = 0f
                }
            }
        }
    }

    /**
     * Uses childFragmentManager and viewLifecycleOwner, so it must be built after the view exists,
     * as it is in onViewCreatedSafelyAfterAppFinishInit.
     */
    inner class StagePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // The count is fixed at two, and any position other than 0 gets the second stage
            // fragment.
            return when (position) {
                0 -> LantaRenAuctionStageFragment1()
                else -> LantaRenAuctionStageFragment2()
            }
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    /**
     * observeForever ignores lifecycle state, so these observers fire even when there is no view
     * and must be removed in onDestroy; the view models are first created here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        lantaRenViewModel.room.observeForever(roomObserver)
        lantaRenViewModel.gameAnnouncerEvent.observeForever(announcerObserver)
        lantaRenViewModel.onlineUserIds.observeForever(speakingObserver)
        auctionRoomInfoViewModel.auctioneerInfo.observeForever(auctioneerObserver)
        auctionRoomInfoViewModel.mode.observeForever(auctionRoleObserver)
        auctionRoomInfoViewModel.message.observeForever(stageObserver)
    }

    /**
     * Returns the root of the lazily created binding, which may already exist if an observer
     * touched it first.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = viewBinding.root

    /**
     * Removes the same observers that onAttach added.
     */
    override fun onDestroy() {
        super.onDestroy()
        lantaRenViewModel.room.removeObserver(roomObserver)
        lantaRenViewModel.gameAnnouncerEvent.removeObserver(announcerObserver)
        lantaRenViewModel.onlineUserIds.removeObserver(speakingObserver)
        auctionRoomInfoViewModel.auctioneerInfo.removeObserver(auctioneerObserver)
        auctionRoomInfoViewModel.mode.removeObserver(auctionRoleObserver)
        auctionRoomInfoViewModel.message.removeObserver(stageObserver)
    }

    /**
     * The binding is not released here, so the lazy field keeps the same view for the fragment's
     * whole life.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up the parts that need the view: the seat list, the stage pager and the first data
     * request.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        seatAdapter.registerViewHolder(0, null, SeatAuctionViewHolder::class.java, 8)
        // With no item animator, payload rebinds such as notifyItemChanged(index, 111) are applied
        // without a change animation.
        viewBinding.seatRecyclerview.itemAnimator = null
        viewBinding.seatRecyclerview.setItemViewCacheSize(8)
        viewBinding.seatRecyclerview.adapter = seatAdapter
        val pagerAdapter = StagePagerAdapter(requireActivity())
        viewBinding.stageViewPager.adapter = pagerAdapter
        viewBinding.stageViewPager.setPageTransformer(StagePageTransformer())
        // Swiping is disabled, so only the stage observer's setCurrentItem moves the pager.
        viewBinding.stageViewPager.isUserInputEnabled = false
        // Asks the view model to load auction info once the list and pager are in place.
        auctionRoomInfoViewModel.loadAuctionAllInfo()
        // The rules link opens through the deep-link manager only while the fragment is attached
        // to an activity and ruleUrl is non-null.
        viewBinding.rules.setOnClickCallback {
            activity?.let { activity ->
                auctionRoomInfoViewModel.ruleUrl?.apply {
                    DeepLinkManager.instance.openUrl(activity, this)
                }
            }
        }
    }

}
