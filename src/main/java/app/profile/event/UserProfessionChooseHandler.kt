/*
 * Drives a two-list profession picker. A loaded list fills the profession adapter and shows the
 * first entry's sub-professions. Tapping a profession moves the selected flag and swaps the
 * sub-list. Tapping a sub-profession posts the chosen name and closes the screen.
 */
package app.profile.event

import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.ProfessionListEvent
import com.obvovik.lanling.event.user.UserProfessionSelectEvent
import com.obvovik.lanling.event.user.UserProfessionSettleEvent
import com.obvovik.lanling.event.user.UserSubProfessionSelectEvent
import com.obvovik.lanling.feature.profile.activity.UserProfessionChooseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserProfessionChooseHandler(private val activity: UserProfessionChooseActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProfessionListEvent) {
        val professionList = event.userProfessionInfo.professions
        activity.professionAdapter.setItems(professionList)
        activity.professionAdapter.notifyDataSetChanged()
        //默认选中第一项
        professionList.firstOrNull()?.selected = true
        // If the list is empty, firstOrNull gives null and the sub-profession adapter receives
        // null.
        activity.subProfessionAdapter.setItems(
            professionList.firstOrNull()?.subProfessionLList
        )
        activity.subProfessionAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserProfessionSelectEvent) {
        val professionIndex = event.professionIndex
        // Finds the profession flagged before this tap; -1 means none is flagged, so nothing is
        // cleared.
        val index = activity.professionAdapter.items.indexOfFirst { it.selected }
        if (index != -1) {
            activity.professionAdapter.items[index].selected = false
            activity.professionAdapter.refreshItem(index)
        }
        // professionIndex must be a valid position in items.
        activity.professionAdapter.items[professionIndex].selected = true
        activity.professionAdapter.notifyItemRangeChanged(professionIndex, 1, null)
        activity.subProfessionAdapter.setItems(activity.professionAdapter.items[professionIndex].subProfessionLList)
        activity.subProfessionAdapter.notifyDataSetChanged()

        val recyclerView = activity.findViewById<RecyclerView>(R.id.profession_recyclerview)
        // The cast requires the list's layout manager to be a SafeLinearLayoutManager; any other
        // kind throws.
        val layoutManager = recyclerView.layoutManager as SafeLinearLayoutManager
        val fistVisibleIndex: Int = layoutManager.findFirstVisibleItemPosition()
        // The scroll target is twice the tapped index minus the first visible index. For example,
        // tapping index 6 while index 2 is first visible scrolls toward position 10, which is past
        // the tapped row by as many rows as that row sits below the top.
        activity.findViewById<RecyclerView>(R.id.profession_recyclerview)
            .smoothScrollToPosition(professionIndex + professionIndex - fistVisibleIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSubProfessionSelectEvent) {
        // The name is posted before finishing, so any subscriber to UserProfessionSettleEvent
        // receives it.
        UserProfessionSettleEvent(event.professionName).post()
        activity.finish()
    }
}
