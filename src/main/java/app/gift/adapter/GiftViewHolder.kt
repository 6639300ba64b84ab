/*
 * Renders one NormalGift cell. createView inflates the layout and caches its children, and
 * showData binds the icon, badge, name, price and colors on every bind. It also stores the gift as
 * the cell's tag. Cells whose gift cannot be given are dimmed and shown unselected. The single
 * shared clickListener object reads the tag back, records the click, and posts a GiftSelectEvent
 * only for givable gifts; the list fragment handles that event to update selection.
 */
package app.gift.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.context.CommonHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.bellenor.coudui.R

class GiftViewHolder : BaseItemViewHolder<Any>() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val giftView = CommonHelper.inflateViewChecked(
            layoutInflater,
            "layoutInflater",
            parent,
            "parent",
            R.layout.gift_item,
            parent, false,
            "layoutInflater.inflate(R\u2026gift_item, parent, false)"
        )
        itemLayout = giftView.findViewById(R.id.gift_layout)
        imageView = giftView.findViewById(R.id.gift_image)
        badgeIcon = giftView.findViewById(R.id.top_left_badge_icon)
        titleView = giftView.findViewById(R.id.gift_title)
        priceView = giftView.findViewById(R.id.price_des)
        // The same clickListener object is attached to every cell of every holder, so it must take
        // the gift from the tapped view and not from holder state.
        itemLayout?.let { ViewUtils.setClickListener(it, clickListener) }
        return giftView
    }

    override fun showData(i: Int, data: Any) {

        // Only NormalGift data is accepted; any other type throws ClassCastException.
        val gift = data as NormalGift

        //icon
        AvatarBinder.bindAvatar(
            imageView,
            DraweeImageRequest.Builder().apply {
                setSource(gift.icon)
                setWidth(60)
                setHeight(60)
            }.build()
        )
        if (gift.canGive) {
            itemLayout?.let {
                it.alpha = 1f
                it.isSelected = gift.isSelected
            }
            titleView?.setTextColor(
                ViewUtils.getColor(
                    if (gift.isSelected) R.color.colorSecondary
                    else R.color.colorSecondaryText
                )
            )
        } else {
            itemLayout?.let {
                it.alpha = .5f
                it.isSelected = false
            }
            titleView?.setTextColor(ViewUtils.getColor(R.color.cpColorTertiaryText))
        }

        //flag
        if (gift.topLeftBadgeIcon.isNotBlank()) {
            badgeIcon?.visibility = View.VISIBLE
            AvatarBinder.bindAvatar(
                badgeIcon,
                DraweeImageRequest.Builder().apply {
                    setSource(gift.topLeftBadgeIcon)
                }.build()
            )
        } else {
            badgeIcon?.visibility = View.GONE
        }

        // This selects the title view itself, apart from the cell's selection state above, and is
        // set true on every bind whatever the gift's state.
        titleView?.isSelected = true
        titleView?.text = gift.name
        // Formats gift.coin into the gift_coin_desc string resource.
        priceView?.text = ViewUtils.getString(R.string.gift_coin_desc, gift.coin)
        titleView?.setTextColor(gift.giftTitleColor)
        priceView?.setTextColor(gift.priceDesColor)
        itemLayout?.let { ViewUtils.setViewTag(it, gift) }

    }

    object clickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The click is recorded before the tag is checked, so taps on disabled or untagged
            // cells are still tracked.
            ClickTracker.trackClick(v)
            val gift = ViewUtils.getTag(v) as NormalGift?
            gift?.run {
                // Returns from onClick itself, so a gift with canGive false posts no event.
                if (!canGive) return
                GiftSelectEvent(gift).post()
            }
        }
    }

    var itemLayout: ConstraintLayout? = null
    var imageView: SimpleDraweeView? = null
    var badgeIcon: SimpleDraweeView? = null
    var titleView: TextView? = null
    var priceView: TextView? = null
}
