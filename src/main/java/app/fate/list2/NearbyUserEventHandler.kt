/*
 * Bridges event-bus events to the nearby-user list on the main thread. List-load events go to the
 * pager. A successful CoinSollatixEvent marks the matching users and refreshes their rows through
 * the adapter.
 */
package app.fate.list2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.fate.MainFateNearbyUserListEvent
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem

import app.list.ListAdapter2
import app.list.ListData

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearbyUserEventHandler(
  private val presenter: NearbyUserListPager,
  private val listProvider: ListData<MainFateNearbyUserItem, *>?,
  private val adapter: ListAdapter2<MainFateNearbyUserItem>
) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: MainFateNearbyUserListEvent) {
    presenter.onListEvent(event)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: CoinSollatixEvent) {
    // A failed sollatix leaves the user's state unchanged.
    if (event.isFailed) {
      return
    }
    val listData = listProvider
    val items = listData?.listPageInfo?.items
    // Every item whose user uid matches is marked and redrawn, not only the first. A null provider
    // or null page info skips the loop entirely.
    items?.forEachIndexed { index, item ->
      val user = item.user
      if (user.uid == event.uid) {
        item.yetSollatix = true
        adapter.updateItem(index, item)
      }
    }
  }
}
