/*
 * Listens for the VIP product list result on the main thread and, unless the request failed, swaps
 * the whole list into the activity's product adapter and redraws it.
 */
package app.vip.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.vip.MyVipProductListEvent
import com.obvovik.lanling.feature.vip.activity.NewMineVipActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyVipProductListEventHandler(activity: NewMineVipActivity) : SimpleEventHandler() {
    val activity: NewMineVipActivity

    init {
        this.activity = activity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyVipProductListEvent) {
        // A failed event leaves the adapter's current items untouched.
        if (event.isFailed()) {
            return
        }
        // The list is replaced as a whole, which is why a full notifyDataSetChanged follows rather
        // than a ranged update.
        activity.productAdapter.items = event.myVipList
        activity.productAdapter.notifyDataSetChanged()
    }
}
