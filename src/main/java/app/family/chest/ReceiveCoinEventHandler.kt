/*
 * On a successful receive result, shows a toast for the "coin" or "point" type; any other type
 * gets no toast. It then dismisses the lottery fragment and posts a FamilyChestRefresh for its
 * familyId. Failed events do nothing.
 */
package app.family.chest

import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyChestReceiveCoinEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReceiveCoinEventHandler(private val fragment: ChestLotteryDialog) : SimpleEventHandler() {
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyChestReceiveCoinEvent) {
    if (event.isFailed) return
    if ("coin" == event.type){
      ToastHelper.getInstance().showToast("金币已发放至你的账户", true)
    } else if ("point" == event.type) {
      ToastHelper.getInstance().showToast("积分已发放至你的账户", true)
    }
    fragment.notifyDismiss()
    FamilyChestRefresh(fragment.familyId).post()
  }
}
