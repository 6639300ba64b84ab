/*
 * Binds one purchasable VIP product to a selectable list card. showData copies the item's isSelect
 * flag onto the background, duration and price views, so their selected state can drive how they
 * look, and fills an optional tag badge. Clicking the background posts a BuyVipSelectEvent
 * carrying the ProductItem that showData stored as the view tag. The listener itself changes no
 * selection state; that is left to whatever handles the event.
 */
package app.vip.ui

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.track.ClickTracker
import com.obvovik.lanling.event.vip.BuyVipSelectEvent
import com.obvovik.lanling.feature.vip.model.ProductItem
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class VipProductViewHolder : BaseItemViewHolder<ProductItem>() {

    private var backgroundView: ImageView ?= null
    private var tagView: TextView ?= null
    private var durationView: TextView ?= null
    private var priceView: TextView ?= null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.vip_product_item, parent, false)
        backgroundView = view.findViewById(R.id.background)
        tagView = view.findViewById(R.id.tag)
        durationView = view.findViewById(R.id.duration)
        priceView = view.findViewById(R.id.price_desc)
        backgroundView?.let {
            ViewUtils.setOnClickListener(it, clickListener)
        }
        return view
    }

    override fun showData(position: Int, itemData: ProductItem) {
        val productItem = itemData
        backgroundView?.isSelected = productItem.isSelect

        // An invalid tag only hides the badge, while its text and colors are still applied below.
        tagView?.visibility = if(productItem.vipTag.valid) View.VISIBLE else View.GONE
        tagView?.text =  productItem.vipTag.desc
        // The next line mutates the background before recoloring it, so the drawable's shared
        // constant state is not changed for other views using the same resource; a background that
        // is not a GradientDrawable is left as it is.
        tagView?.setTextColor(productItem.vipTag.tagTextColor)
        (tagView?.background?.mutate() as? GradientDrawable)?.let {(it.setColor(productItem.vipTag.tagBackgroundColor))}

        durationView?.text = productItem.duration
        durationView?.isSelected = productItem.isSelect
        priceView?.text = ViewUtils.getString(R.string.vip_product_price_prefix, productItem.price)
        priceView?.isSelected = productItem.isSelect
        // the product is read back from the tag by the click listener
        backgroundView?.let {
            ViewUtils.setViewTag(it, productItem)
        }
    }

    private val clickListener = View.OnClickListener { v ->
        ClickTracker.trackClick(v)
        // Null until showData has tagged the card, so an earlier click posts no event.
        val item = ViewUtils.getViewTag(v) as ProductItem?
        item?.let {
            BuyVipSelectEvent(it).post()
        }
    }
}
