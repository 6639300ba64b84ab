/*
 * Routes EventBus events to a LuckYouDialogFragment on the main thread, turning server responses
 * and click events into fragment updates. Index responses refresh the shown data. Wish responses
 * update the remaining count and the result list. A successful payment starts a fresh index load,
 * whose AVRoomSkyLightIndexEvent comes back through this same handler. The handlers change the
 * fragment's views, adapter and fields directly.
 */
package f.a.a.a.b.s.dialog

import android.text.TextUtils
import android.widget.TextView
import app.core.ToastHelper
import f.a.a.a.b.s.request.SkyLightIndexLoader
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.luckyou.AVRoomMakeWishAgainClickEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomMakeWishClickEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightAwardNoticeEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightMakeWishEvent
import com.obvovik.lanling.event.family.luckyou.LuckRoomPoolEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LuckYouDialogEventHandler(val fragment: LuckYouDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightIndexEvent) {
        fragment.showData(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightAwardNoticeEvent) {
        // Shows a confirming toast for whichever visibility state the server reported.
        fragment.updateNoticeEnabled(event.result)
        ToastHelper.getInstance().showToast(if(event.result) "公屏中奖消息对外展示" else "公屏中奖消息对外隐藏", true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomSkyLightMakeWishEvent) {
        if(!TextUtils.isEmpty(event.remainWishCount.toString())) {
            fragment.mSkyLightCountRemains.value.let {
                (it as TextView).text = event.remainWishCount.toString()
            }
            fragment.mRemainWishCount = event.remainWishCount.toInt()
        }

        // An empty award list clears the previous results and opens the recharge dialog instead.
        if(event.awardList.size > 0) {
            fragment.mResultList = event.awardList
        } else {
            fragment.mResultList = null
            fragment.showRechargeDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            // Reloads the index with the fragment's request tag so the fragment receives fresh
            // data.
            SkyLightIndexLoader.loadSkyLightIndex(fragment.mRequestTag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomMakeWishAgainClickEvent) {
        // Repeats a wish with whatever count the fragment already holds.
        fragment.makeWish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AVRoomMakeWishClickEvent) {
        // The count is stored before makeWish runs, so makeWish sees the newly clicked count in
        // mWishCount.
        fragment.mWishCount = event.count
        fragment.makeWish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckRoomPoolEvent) {
        // Replaces the adapter items wholesale and redraws the whole list.
        fragment.mGiftAdapter.setItems(event.coinGiftProducts)
        fragment.mGiftAdapter.notifyDataSetChanged()
    }
}
