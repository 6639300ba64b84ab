/*
 * Records the click, then requests the privilege products typed as PrivilegeProductData, the event
 * that VisitorHistoryEventHandler answers by opening the VIP dialog.
 */
package app.visitor.history

import android.view.View
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity

class OpenVipClickListener(val activity: VisitorHistoryActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickTracker.track(view)
        CommonHelper.newJsonEventRequest(activity.lock, "requestTag", activity.lock, PrivilegeProductData::class.java).apply {
            requestData.setRequestUrl(ApiUrls.PRIVILEGE_PRODUCTS)
            enqueue()
        }
    }
}
