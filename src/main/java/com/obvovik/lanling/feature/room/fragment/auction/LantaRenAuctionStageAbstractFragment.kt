/*
 * Connects the room and auction LiveData of two activity-scoped view models to abstract hooks that
 * concrete auction stage fragments implement. Each source has its own observer field, which drops
 * null values and passes the rest to one fixed hook. For example, auctioneerInfo goes to
 * onStateUpdated and mode goes to onWinnerIdChanged. Observers are registered in onAttach and
 * removed in onDestroy, and subclasses build their layout in createView.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auction.sync.AuctionBoardPage
import app.auction.sync.AuctionItemsPage
import app.auction.sync.AuctionResultPage
import app.auction.sync.AuctionedUserPage
import app.auction.sync.AuctioneerPage
import app.base.sheet.BaseFragment2
import app.room.viewmodel.AVRoomViewModel
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel

abstract class LantaRenAuctionStageAbstractFragment : BaseFragment2() {
    /**
     * Scoped to the host activity, so every fragment in it shares one AVRoomViewModel. The lazy
     * delegate waits until first use in onAttach, when requireActivity can succeed.
     */
    val lantaRenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AVRoomViewModel::class.java)
    }

    val auctionRoomInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)
    }

    /**
     * Observers are kept as fields because removeObserver in onDestroy must receive the same
     * instances that were registered.
     */
    private val roomObserver = object : Observer<Room?> {
        override fun onChanged(value: Room?) {
            value?.let { onRoomUpdated(it) }
        }
    }

    private val memberIdsObserver = object : Observer<Set<String>?> {
        override fun onChanged(value: Set<String>?) {
            value?.let { onMembersUpdated(it) }
        }
    }

    private val stateObserver = object : Observer<AuctioneerPage?> {
        override fun onChanged(value: AuctioneerPage?) {
            value?.let { onStateUpdated(it) }
        }
    }

    private val progressObserver = object : Observer<AuctionedUserPage?> {
        override fun onChanged(value: AuctionedUserPage?) {
            value?.let { onBidUpdated(it) }
        }
    }

    private val auctionObserver = object : Observer<AuctionItemsPage?> {
        override fun onChanged(value: AuctionItemsPage?) {
            value?.let { onStageUpdated(it) }
        }
    }

    private val priceObserver = object : Observer<AuctionBoardPage?> {
        override fun onChanged(value: AuctionBoardPage?) {
            value?.let { onAuctionUpdated(it) }
        }
    }

    private val stepObserver = object : Observer<AuctionResultPage?> {
        override fun onChanged(value: AuctionResultPage?) {
            value?.let { onPriceUpdated(it) }
        }
    }

    /**
     * Fed by the mode LiveData; every non-null string is passed on as the winner id, and null
     * emissions are skipped.
     */
    private val winnerIdObserver = object : Observer<String?> {
        override fun onChanged(value: String?) {
            if (value != null) {
                onWinnerIdChanged(value)
            }
        }
    }

    private val auctionedIdObserver = object : Observer<String?> {
        override fun onChanged(value: String?) {
            if (value != null) {
                onAuctionedIdChanged(value)
            }
        }
    }

    // Observers stay registered from attach until destroy, independent of the view lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // observeForever delivers a LiveData's current value at once if it has one, so hooks can
        // run here, before createView has built any view. Implementations must also handle updates
        // that arrive after onDestroyView.
        lantaRenViewModel.room.observeForever(roomObserver)
        auctionRoomInfoViewModel.auctioneerInfo.observeForever(stateObserver)
        auctionRoomInfoViewModel.auctionedUserInfo.observeForever(progressObserver)
        auctionRoomInfoViewModel.auctionItemsInfo.observeForever(auctionObserver)
        auctionRoomInfoViewModel.auctionListInfo.observeForever(priceObserver)
        auctionRoomInfoViewModel.auctionResultInfo.observeForever(stepObserver)
        auctionRoomInfoViewModel.mode.observeForever(winnerIdObserver)
        auctionRoomInfoViewModel.message.observeForever(auctionedIdObserver)
        lantaRenViewModel.onlineUserIds.observeForever(memberIdsObserver)
    }

    /**
     * The inflater and container are not passed to createView, so subclasses must obtain their
     * own.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observers in onDestroy instead of onDestroyView matches the attach-time
        // registration, so the observers survive the view being recreated while the fragment sits
        // in the back stack.
        lantaRenViewModel.room.removeObserver(roomObserver)
        auctionRoomInfoViewModel.auctioneerInfo.removeObserver(stateObserver)
        auctionRoomInfoViewModel.auctionedUserInfo.removeObserver(progressObserver)
        auctionRoomInfoViewModel.auctionItemsInfo.removeObserver(auctionObserver)
        auctionRoomInfoViewModel.auctionListInfo.removeObserver(priceObserver)
        auctionRoomInfoViewModel.auctionResultInfo.removeObserver(stepObserver)
        auctionRoomInfoViewModel.mode.removeObserver(winnerIdObserver)
        auctionRoomInfoViewModel.message.removeObserver(auctionedIdObserver)
        lantaRenViewModel.onlineUserIds.removeObserver(memberIdsObserver)
    }

    /**
     * Called from onCreateView each time a view is needed, and the returned view becomes the
     * fragment's root.
     */
    abstract fun createView(): View

    abstract fun onRoomUpdated(room: Room)

    abstract fun onMembersUpdated(set: Set<String>)

    abstract fun onStateUpdated(data: AuctioneerPage)

    abstract fun onBidUpdated(item: AuctionedUserPage)

    abstract fun onStageUpdated(data: AuctionItemsPage)

    abstract fun onAuctionUpdated(data: AuctionBoardPage)

    abstract fun onPriceUpdated(data: AuctionResultPage)

    /**
     * Receives the non-null values of mode, just as onAuctionedIdChanged receives those of
     * message.
     */
    abstract fun onWinnerIdChanged(id: String)

    abstract fun onAuctionedIdChanged(id: String)
}
