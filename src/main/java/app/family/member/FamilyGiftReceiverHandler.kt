/*
 * Takes the gift receiver list reply for the fragment's own request and gives it to the adapter.
 * When the fragment already holds chosenUsers, it first marks the matching entries by uid and
 * posts a chosen event.
 */
package app.family.member

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyGiftReceiverItemChosenEvent
import com.obvovik.lanling.event.family.FamilyGiftReceiverListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyGiftReceiverHandler(
    private val fragment: FamilyMemberListFragment
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyGiftReceiverListEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val chosenUids = fragment.chosenUsers?.map { it.uid }
        // Mark receivers that were already chosen before this list was loaded.
        if (!chosenUids.isNullOrEmpty()) {
            event.list.forEach {
                // expanded is the selection flag that getSelectedUsers reads; entries whose uid is
                // not among the chosen ones are set to false.
                it.expanded = chosenUids.contains(it.user.uid)
            }
            FamilyGiftReceiverItemChosenEvent().post()
        }
        fragment.adapter.items = event.list
        fragment.adapter.notifyDataSetChanged()
    }
}
