/*
 * Forwards each withdraw-record list event, delivered on the main thread, to the presenter's
 * onListEvent, with no filtering or processing of its own.
 */
package app.coin.withdraw

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.WithdrawRecordsListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawRecordsEventHandler(val listPresenter: WithdrawRecordsPresenter) : SimpleEventHandler() {

    /**
     * 提现记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawRecordsListEvent) {
        listPresenter.onListEvent(event)
    }
}
