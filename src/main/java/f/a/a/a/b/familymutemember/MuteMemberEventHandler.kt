/*
 * Receives muted-member events on the main thread. List events go to the presenter. A successful
 * dismiss-mute event for this list's family removes the matching member from the loaded data and
 * tells the adapter which row went.
 */
package f.a.a.a.b.familymutemember

import app.family.userinfo.MutedUserItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.mutemember.MuteMemberDismissMuteEvent
import com.obvovik.lanling.event.family.mutemember.MuteMemberListEvent
import com.obvovik.lanling.feature.family.data.mutemember.MuteMemberListData
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MuteMemberEventHandler(@JvmField val presenter: MuteMemberListPresenter,
                             @JvmField val listData: ListData<MutedUserItem, Any>, @JvmField val adapter: ListAdapter2<*>) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MuteMemberListEvent) {
        presenter.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MuteMemberDismissMuteEvent) {
        // Only MuteMemberListData carries a familyId to match, so other list data types ignore
        // dismiss events.
        if (listData !is MuteMemberListData){
            return
        }
        listData.run {
            if (event.success && familyId == event.familyId){
               // drop the member whose mute was lifted
               listPageInfo.dataList.forEachIndexed {index, mutedUserItem ->
                   if(mutedUserItem.user.uid == event.muteUid){
                       // The return right after this ends onEvent, so at most the first member
                       // with that uid is removed, and the loop never runs on over the shortened
                       // list.
                       listPageInfo.dataList.removeAt(index)
                       adapter.notifyItemRemoved(index)
                       return
                   }
               }
            }
        }
    }
}
