/*
 * Handles family join-application events on the main thread. List-load events go straight to the
 * presenter, while a process result either reloads the whole list or updates one row in place.
 */
package app.family.chat.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyApplyJoinListEvent
import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyApplyJoinHandler(
    val applyJoinPresenter: ApplyJoinListPresenter,
    val listData: ListData<FamilyApplyJoinItem, out Any>,
    val adapter: ListAdapter2<FamilyApplyJoinItem>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinListEvent) {
        applyJoinPresenter.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProcessApplyEvent) {
        // A result tagged for another list is ignored.
        if (event.isNotFromThisRequestTag(listData.requestTag)) {
            return
        }
        // A refused process changed the application on the server: the list is loaded again.
        if (!event.result) {
            applyJoinPresenter.refresh()
            return
        }

        // i is the adapter position of item. Only the first row whose uid matches is updated and
        // redrawn, and an action other than agree or ignore redraws that row with its old status.
        var i = 0
        for (item in adapter.items) {
            if (event.uid == item.user.uid) {
                when (event.action) {
                    "agree" -> item.status = "agree"
                    "ignore" -> item.status = "ignore"
                }
                adapter.refreshItem(i)
                break
            }
            i++
        }
    }
}
