/*
 * Shows a room's seats and its down-seat members, driven by LiveData in the activity-scoped room
 * view model. Room updates are diffed into the seat adapter, and game-state updates refresh the
 * down-seat list. Announcer events store an svga key on the matching seat, and sets of online ids
 * mark who is speaking. Observers are added forever during view setup and removed in onDestroy.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.sheet.BaseFragment2
import app.databinding.FragmentLantaRenStrandardBinding
import app.room.dialog.SeatUpdateRunnable
import app.room.holder.DownSeatHolder
import app.room.holder.SeatInfoViewHolder
import app.lantaren.auction.model.AuctionSeatMembers
import app.lantaren.auction.model.UserItem
import app.room.tag.SeatDiffCallbackFactory
import app.room.viewmodel.AVRoomViewModel
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.bellenor.coudui.R
import app.context.CommonHelper
import app.util.ViewUtils
import app.threading.CancellableTask
import app.list.diff.DiffListAdapter
import base.list.diff.DiffUpdate
import app.list.ListAdapter2

class LantaRenStandardFragment : BaseFragment2() {

    val viewBinding: FragmentLantaRenStrandardBinding by lazy {
        FragmentLantaRenStrandardBinding.inflate(layoutInflater)
    }

    /**
     * Obtained from the activity's ViewModelProvider, so the model is shared with anything else
     * scoped to the same activity rather than owned by this fragment.
     */
    val lantaRenViewModel: AVRoomViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AVRoomViewModel::class.java)
    }

    /**
     * Set while a room diff is pending; speaking updates are skipped during that time. It is
     * volatile so that a write on one thread is seen by reads on another.
     */
    @Volatile
    var seatUpdating = false

    var seatAdapter = SeatDiffCallbackFactory()

    private var downSeatAdapter = ListAdapter2<UserItem>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }
    /**
     * seatUpdating is cleared only in the differ's completion callback, so the speaking pass waits
     * for the new seat items.
     */
    private val roomObserver = Observer<Room> { room ->
        room?.let {
            seatUpdating = true
            seatAdapter.differ.submit(DiffUpdate.create(it.seatList, DiffListAdapter.OnUpdatedListener {
                seatUpdating = false
            }))
        }
    }

    /**
     * Replaces the whole down-seat list and redraws it with notifyDataSetChanged. The count text
     * comes from downSeatMemberCount, not from the list size.
     */
    private val memberCountObserver = Observer<AuctionSeatMembers> { seatMembers ->
        seatMembers?.let {
            viewBinding.downSeatMemberCountDesc.text = activity?.getString(R.string.room_down_seat_member_count_desc, it.downSeatMemberCount.toString())
            downSeatAdapter.setItems(it.members)
            downSeatAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Stores the event's svga key, or an empty string when it is null, on each occupied seat whose
     * uid matches the event user. That position is refreshed with a payload only when the key is
     * non-empty. For example, a match at index 2 with a key refreshes item 2, while a null key
     * only clears the stored key.
     */
    private val svgaObserver = Observer<AVRoomGameAnnouncerEvent> { event ->
        event?.let {
            seatAdapter.items?.withIndex()?.forEach { item ->
                val info = item.value as SeatInfo?
                val index = item.index
                if (info == null || info.user.isNobody()) {
                    return@forEach
                }
                if (info.user.uid == event.user.uid) {
                    info.svgaKey = event.svga ?: ""
                    if (TextUtils.isEmpty(info.svgaKey).not()) {
                        seatAdapter.notifyItemChanged(index, 111)
                    }
                }
            }
        }
    }
    // A named observer, so that the runnable receives the observer itself
    private val speakingObserver = SeatListener()

    /**
     * Marks each seat as speaking when its uid is in the set, and posts a SeatUpdateRunnable to
     * the main handler for every speaking seat. The whole set is ignored while a room diff is
     * pending.
     */
    inner class SeatListener : Observer<Set<String>> {
        val fragment: LantaRenStandardFragment get() = this@LantaRenStandardFragment

        override fun onChanged(set: Set<String>?) {
            if (set != null && !seatUpdating) {
                seatUpdating = true
                seatAdapter.items.forEachIndexed { index, any ->
                    val info = any as SeatInfo
                    info.speaking = set.contains(info.user.uid)
                    if (info.speaking) {
                        CancellableTask.mainHandler.post(SeatUpdateRunnable(info, index, set, this, set))
                    }
                }
                seatUpdating = false
            }
        }
    }

    /**
     * The observers were added with observeForever, which is not tied to a lifecycle, so each must
     * be removed here; otherwise they keep receiving updates after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        lantaRenViewModel.room.removeObserver(roomObserver)
        lantaRenViewModel.gameState.removeObserver(memberCountObserver)
        lantaRenViewModel.gameAnnouncerEvent.removeObserver(svgaObserver)
        lantaRenViewModel.onlineUserIds.removeObserver(speakingObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        seatAdapter.registerViewHolder(0, null, SeatInfoViewHolder::class.java, 8)
        viewBinding.seatRecyclerview.apply {
            itemAnimator = null
            setItemViewCacheSize(8)
            adapter = seatAdapter
        }

        downSeatAdapter.registerViewHolder(0, null, DownSeatHolder::class.java, 6)
        viewBinding.downSeatRecyclerview.apply {

            CommonHelper.addItemDecoration(6, 4, 0, false, this)
            adapter = downSeatAdapter
        }

        lantaRenViewModel.room.observeForever(roomObserver)
        lantaRenViewModel.gameState.observeForever(memberCountObserver)
        lantaRenViewModel.gameAnnouncerEvent.observeForever(svgaObserver)
        lantaRenViewModel.onlineUserIds.observeForever(speakingObserver)
        ViewUtils.applyClick(viewBinding.downSeatMemberCountDesc) {
            // Without a loaded room id, the click does nothing.
            val roomId = lantaRenViewModel.room.value?.roomInfo?.roomId ?: return@applyClick
            RoomOnlineUsersDialog.showOnlineUsers(childFragmentManager, roomId)
        }
    }
}
