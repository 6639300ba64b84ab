/*
 * On click, logs the click, then asks the user to confirm exchanging the lottery's point amount.
 * Only the confirm button calls ChestLotteryDialog.sendReceiveCoin, with the type "point" and that
 * amount.
 */
package app.family.chest

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class PointExchangeClickListener(private val fragment: ChestLotteryDialog) : View.OnClickListener {
  override fun onClick(v: View) {
    ClickTracker.trackViewOnClick(v)
    LanLingNormalDialog.show(
      fragment.parentFragmentManager,
      "",
      "即将兑换 ${fragment.lotteryData.point} 积分，确认后直接发放至个人积分余额",
      "我再想想",
      "确认兑换",
      object : LanLingNormalDialog.ButtonListener {
        override fun onPrimaryClick() {
          ChestLotteryDialog.sendReceiveCoin(fragment, "point", fragment.lotteryData.point)
        }
      })
  }

}
