package app.rallalia.call

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.rallalia.RallaLiaManEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Hands the waiting men list's page events (of this list only) to its presenter. */
class ListEventHandler(private val presenter: ManListPresenter) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RallaLiaManEvent) {
        if (event.isNotFromThisRequestTag(presenter.listData.requestTag)) {
            return
        }
        presenter.onListEvent(event)
    }
}
