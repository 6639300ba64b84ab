/*
 * Drives a LuckYouRechargeDialog from EventBus events on the main thread. It keeps one selected
 * count in the list, shows the coin balance from index responses, and reacts to purchase results.
 * A successful purchase or payment reloads the index with the dialog's request tag, and that
 * response then refreshes the balance here.
 */
package f.a.a.a.b.s.dialog

import android.widget.TextView
import app.core.ToastHelper
import app.coin.charge.CoinChargeBottomSheetDialog
import f.a.a.a.b.s.request.SkyLightIndexLoader
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightBuyWishEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.luckyou.SkyLightCountItemClickEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouRechargeDialog
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeDialogEventHandler(val dialog: LuckYouRechargeDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SkyLightCountItemClickEvent) {
        // Single selection: checks only the item equal to the clicked one, unchecks the rest, and
        // records it as selectedCount; if none match, selectedCount keeps its old value.
        for(item: LuckYouRechargeDialog.SkyLightCount in dialog.adapter.items) {
            if(item == event.item) {
                item.isChecked = true
                dialog.selectedCount = item
            } else {
                item.isChecked = false
            }
        }
        dialog.adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightIndexEvent) {
        dialog.cpCoinView.text = event.remainCoin.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightBuyWishEvent) {
        // Any result other than success is treated as too few coins and opens the coin charge
        // sheet.
        if("success".equals(event.result)) {
            ToastHelper.getInstance().showToast("购买成功", true)
            SkyLightIndexLoader.loadSkyLightIndex(dialog.requestTag)
            dialog.notifyDismiss()
        } else {
            ToastHelper.getInstance().showToast("金币不足，请充值", true)
            dialog.activity?.let {
                CoinChargeBottomSheetDialog.show(it.supportFragmentManager, "videoCallSollatix")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            SkyLightIndexLoader.loadSkyLightIndex(dialog.requestTag)
        }
    }
}
