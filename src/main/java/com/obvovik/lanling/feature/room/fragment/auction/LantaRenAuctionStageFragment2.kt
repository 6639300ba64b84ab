/*
 * Shows the resulting stage of a room auction: the lot text, the winner and the auctioned user
 * with avatars, the price progress and a one-time result dialog. onStageUpdated stores the item
 * page, and later price updates read its gift icon and name from it. onAuctionedIdChanged clears
 * the dialog flag on "prepare" and "bidding", so each round can show the dialog again.
 * onPriceUpdated requests both users on the io thread and then fills the views on the ui thread.
 * Six of the callbacks have empty bodies.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.common.UserCache
import com.app.main.databinding.FragmentVoiceRoomAuctionStage2Binding
import app.auction.sync.AuctionBoardPage
import app.auction.sync.AuctionItemsPage
import app.auction.sync.AuctionResultPage
import app.auction.sync.AuctionedUserPage
import app.auction.sync.AuctioneerPage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.util.setClickListener as setClickAction
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import app.threading.AppExecutors
import app.display.DensityUtils

class LantaRenAuctionStageFragment2 : LantaRenAuctionStageAbstractFragment() {

    /**
     * Inflated on first access, which happens in createView, and the same root is returned on
     * every later call.
     */
    private val viewBinding by lazy {
        FragmentVoiceRoomAuctionStage2Binding.inflate(layoutInflater)
    }

    /**
     * Stays null until the first onStageUpdated, so until then the gift icon and gift name lookups
     * in onPriceUpdated yield null.
     */
    private var currentData: AuctionItemsPage? = null

    override fun createView(): View {
        return viewBinding.root
    }

    override fun onStageUpdated(data: AuctionItemsPage) {
        currentData = data
        // Content and times go on two lines, for example content "Rose" and times "3" give
        // "Rose\n3".
        viewBinding.resultIngName.text = StringBuilder()
                .append(data.content)
                .append("\n")
                .append(data.times)
                .toString()
    }

    /**
     * Set once the result dialog has been queued and cleared only by the "prepare" or "bidding"
     * stage, so the dialog opens at most once per round.
     */
    private var resultShown = false

    /**
     * "resulting" and any unlisted value leave the flag unchanged, so repeated price updates in
     * the same result phase do not reopen the dialog.
     */
    override fun onAuctionedIdChanged(currentAuctionStage: String) {
        when (currentAuctionStage) {
            "prepare" -> {
                resultShown = false
            }
            "bidding" -> {
                resultShown = false
            }
            "resulting" -> {

            }
        }
    }

    override fun onRoomUpdated(room: Room) {

    }

    override fun onAuctionUpdated(set: AuctionBoardPage) {

    }

    override fun onBidUpdated(set: AuctionedUserPage) {

    }

    override fun onPriceUpdated(data: AuctionResultPage) {
        // Users are loaded on the io thread first, then the views are filled on the ui thread
        val ioRunnable = PreloadUsersRunnable(data)
        val uiRunnable = Runnable {
            val winnerUser = UserCache.INSTANCE.getUser(data.winnerUserId)
            val auctionedUser = UserCache.INSTANCE.getUser(data.auctionedUserId)
            // The action button shows only when the winner is the current user. Its click opens
            // the gift sheet aimed at the auctioned user, but only if the fragment has an activity
            // and the view model has a room id; otherwise the click does nothing.
            if (winnerUser.isSelf) {
                with(viewBinding.resultingAction) {
                    visibility = View.VISIBLE
                    setClickAction {
                        val activity = activity
                        if (activity != null) {
                            val roomId = auctionRoomInfoViewModel.roomId
                            if (roomId != null) {
                                ChatroomGiftBottomSheetDialog.showAvRoomGift(activity.supportFragmentManager, roomId, auctionedUser)
                            }
                        }
                    }
                }
            } else {
                with(viewBinding.resultingAction) {
                    visibility = View.GONE
                    // Replaces any listener left from an earlier update where the current user
                    // won, so a hidden button keeps no gift action.
                    setClickAction {

                    }
                }
            }
            with(viewBinding) {
                resultingName1.text = winnerUser.name
                Glide.with(resultingAvatar1).load(winnerUser.avatar)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp(4f))))
                        .into(resultingAvatar1)
                // Tapping either avatar posts a seat event carrying that user.
                resultingAvatar1.setClickAction {
                    RoomClickDownSeatEvent(winnerUser).post()
                }

                resultingName2.text = auctionedUser.name
                Glide.with(resultingAvatar2).load(auctionedUser.avatar)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp(4f))))
                        .into(resultingAvatar2)
                resultingAvatar2.setClickAction {
                    RoomClickDownSeatEvent(auctionedUser).post()
                }
            }

            if (data.showAnim) {
                // The flag is set before the launch, so several updates that arrive while the
                // fragment is paused still queue only one dialog.
                if (!resultShown) {
                    resultShown = true
                    // launchWhenResumed holds the dialog back until the fragment is resumed,
                    // because showing it while paused could fail.
                    lifecycleScope.launchWhenResumed {
                        val dialog = LantaRenAuctionResultingFragment()
                        dialog.arguments = Bundle().apply {
                            // These argument keys must match what
                            // LantaRenAuctionResultingFragment reads.
                            putString("winnerUserId", winnerUser.uid)
                            putString("auctionedUserId", auctionedUser.uid)
                            putString("desc", data.successTitle)
                        }
                        // Shown on childFragmentManager, so the dialog belongs to this fragment
                        // rather than to the activity.
                        dialog.show(childFragmentManager, "LantaRenAuctionResultingFragment")
                    }
                }
            }

            with(viewBinding) {
                Glide.with(resultingGoodsIcon).load(currentData?.gift?.icon).into(resultingGoodsIcon)
                resultingTitle.text = StringBuilder()
                        .append("成交价：")
                        .append(currentData?.gift?.name)
                        .append(" x")
                        .append(data.resultCount)
                        .toString()
                // For example, currentCount 3 and resultCount 10 give "3/10" and a bar filled to 3
                // of a max of 10.
                resultingProgressText.text = StringBuilder()
                        .append(data.currentCount.toString())
                        .append("/")
                        .append(data.resultCount.toString())
                        .toString()
                resultingProgress.max = data.resultCount
                resultingProgress.progress = data.currentCount
            }
        }
        // The cache requests in PreloadUsersRunnable are issued on the io thread before uiRunnable
        // reads the users back with getUser on the ui thread.
        AppExecutors.executeIo {
            ioRunnable.run()
            AppExecutors.runOnUiThread(uiRunnable)
        }
    }

    override fun onStateUpdated(set: AuctioneerPage) {

    }

    override fun onMembersUpdated(set: Set<String>) {

    }

    override fun onWinnerIdChanged(currentAuctionRole: String) {

    }

    /**
     * Only issues the cache requests and reads nothing back; the ui runnable fetches the users
     * afterwards with getUser.
     */
    class PreloadUsersRunnable(private val data: AuctionResultPage) : Runnable {

        override fun run() {
            UserCache.INSTANCE.requestUser(data.winnerUserId)
            UserCache.INSTANCE.requestUser(data.auctionedUserId)
        }

    }

}
