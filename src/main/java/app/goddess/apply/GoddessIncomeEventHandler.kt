/*
 * Main-thread bridge that passes every GoddessIncomeEvent to its activity's bindIncomeEvent with
 * no request-tag filtering, so events from any request reach the screen.
 */
package app.goddess.apply

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 女神收益页面的事件处理，交给 Activity 绑定
 */
class GoddessIncomeEventHandler(private val activity: GoddessIncomeActivity) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(incomeEvent: GoddessIncomeEvent) {
    activity.bindIncomeEvent(incomeEvent)
  }
}
