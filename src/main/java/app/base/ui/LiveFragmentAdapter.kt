package app.base.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

/**
 * Pager adapter over a caller-supplied fragment list; createFragment returns the stored instance
 * instead of a new one.
 */
class LiveFragmentAdapter : FragmentStateAdapter {

    private val fragmentList by lazy { mutableListOf<Fragment>() }

    constructor(fragmentActivity: FragmentActivity) : super(
        fragmentActivity.supportFragmentManager,
        fragmentActivity.lifecycle
    )

    constructor(fragment: Fragment) : super(
        fragment.childFragmentManager,
        fragment.lifecycle
    )

    override fun createFragment(position: Int): Fragment {
        val fragment = fragments[position]
        return fragment
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * When a page leaves the pager (its view is detached; onViewRecycled is final in
     * FragmentStateAdapter), a live room player fragment is fully torn down: observers, room
     * exit, playback, animations.
     */
    override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
        // The fragment is found by the container its view sits in, since layoutPosition may not
        // match a list replaced before recycling.
        val fragment = fragments.firstOrNull { it.view?.parent === holder.itemView } ?: return
        fragment.onHiddenChanged(true)
        if (fragment is LiveRoomPlayerFragment) {
            fragment.toString()
            // Cleared before unsubscribing and exiting so later callbacks see no seat.
            fragment.inSeat = null
            fragment.removeObservers()
            fragment.viewModel.exitLiveRoom(Any(), fragment.liveId.toString())
            fragment.viewModel.livePlayer?.stop()
            fragment.viewModel.leaveChannel()
            fragment.leaveImRoom()
            fragment.clearAnimations()
        }
    }

    val fragments: MutableList<Fragment>
        get() = fragmentList

    /**
     * Replaces the whole list and rebinds every page; an empty list leaves the pager with zero
     * items.
     */
    fun <T : Fragment> setFragments(list: List<T>) {
        fragments.clear()
        if (list.isNotEmpty())
            fragments.addAll(list)
        notifyDataSetChanged()
    }

}
