/*
 * Shows one recharge option row with its title, description and checked state, and turns a tap
 * into an event carrying that option. All holders share one click listener. showData stores the
 * bound item on the row view, and the listener reads it back from whichever view was tapped.
 */
package app.family.luckyou.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track.ClickTracker
import com.obvovik.lanling.event.family.luckyou.SkyLightCountItemClickEvent
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouRechargeDialog
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class RechargeViewHolder : BaseItemViewHolder<Any?>() {
    companion object {
        /**
         * Created once for the class, so every row holds the same listener instance.
         */
        private val clickListener = CountClickListener()
    }

    private var rootView: View? = null
    private var countDescView: TextView? = null
    private var priceDescView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        rootView = layoutInflater.inflate(R.layout.item_family_luck_you_recharge, parent, false)
        countDescView = rootView?.findViewById(R.id.count_desc)
        priceDescView = rootView?.findViewById(R.id.price_desc)
        rootView?.setOnClickListener(clickListener)
        return rootView!!
    }


    override fun showData(position: Int, data: Any?) {
        // Any other data type returns early and leaves the row unchanged.
        data as? LuckYouRechargeDialog.SkyLightCount ?: return
        countDescView?.text = data.title
        priceDescView?.text = data.desc
        // The checked flag drives the row's selected state.
        rootView?.isSelected = data.isChecked
        // The item is attached to the view so the shared click listener can read it back
        ViewUtils.setItemData(rootView, data)
    }

    private class CountClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickTracker.trackViewOnClick(v)
            // Tracking always runs first; if the view has no recharge item attached, nothing is
            // posted.
            val vh = ViewUtils.getItemData(v) as? LuckYouRechargeDialog.SkyLightCount ?: return
            SkyLightCountItemClickEvent(vh).post()
        }

    }
}
