/*
 * Fills the VIP mine screen once its own VipMineEvent arrives on the main thread. It builds an
 * end-date sentence with the date part colored and sets the privilege title. It loads the VIP icon
 * and name images and replaces the privilege list. All values come from the event's vipProduct.
 */
package app.vip.handler

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.vip.VipMineEvent
import com.obvovik.lanling.feature.vip.activity.VipMineActivity
import com.bellenor.coudui.R as CouduiR
import app.util.ListUtil
import app.image.AvatarBinder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipMineEventHandler(mActivity: VipMineActivity) : SimpleEventHandler() {
    val mActivity: VipMineActivity

    init {
        this.mActivity = mActivity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipMineEvent) {
        // Events from other requests are dropped, so another screen's result cannot overwrite this
        // one.
        if (event.isNotFromThisRequestTag(mActivity.requestTag)) {
            return
        }
        // Formats the resource with the VIP name and end date; vipProduct is asserted non-null, so
        // an event without a product throws here.
        val content = SpannableString(
            mActivity.getString(
                CouduiR.string.vip_mine_end_date_desc,
                event.vipProduct!!.vipInfo.name, event.endDate
            )
        )
        // Colors from the first occurrence of endDate through the end of the text; for a
        // 20-character sentence whose date starts at index 12, characters 12 to 19 are colored.
        content.setSpan(
            ForegroundColorSpan(ListUtil.getColor(CouduiR.color.colorSecondaryLight)),
            content.indexOf(event.endDate), content.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        val endDateDesc: TextView = mActivity.findViewById(R.id.end_date_desc)
        endDateDesc.text = content
        val privilegeOverview: TextView = mActivity.findViewById(R.id.privilege_overview)
        privilegeOverview.text = event.vipProduct!!.vipInfo.privilegeTitle
        val vipIcon = mActivity.findViewById<SimpleDraweeView>(R.id.vip_icon)
        AvatarBinder.bindAvatar(vipIcon, event.vipProduct!!.getIconImageLoadParam())
        // The name is shown as an image, so it is bound through AvatarBinder with the tip image
        // parameters, not set as text.
        val vipName = mActivity.findViewById<SimpleDraweeView>(R.id.vip_name)
        AvatarBinder.bindAvatar(vipName, event.vipProduct!!.getTipImageLoadParam())
        // The privilege adapter's items are replaced, and the click listener later reads these
        // same items by position.
        mActivity.privilegeAdapter.items = event.vipProduct!!.privileges
        mActivity.privilegeAdapter.notifyDataSetChanged()
    }
}
