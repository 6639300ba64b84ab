/*
 * Renders one backpack gift cell in a list. createView inflates the cell and caches its child
 * views, and showData fills them from a BackpackGift on each bind. Gifts that cannot be given are
 * dimmed to half alpha and shown unselected, while givable gifts follow the model's isSelected
 * flag. The bound gift is stored as the cell's tag. The click listener reads that tag back and
 * posts a GiftSelectEvent, so selection leaves the holder through the event bus.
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
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import com.bellenor.coudui.R

class BackpackGiftViewHolder : BaseItemViewHolder<Any>() {
    /**
     * The listener holds no gift of its own and finds it through the clicked view's tag, so it
     * stays correct after the holder is rebound.
     */
    val clickListener: ThrottledClickListener = BackpackGiftClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val giftView: View =
            CommonHelper.inflateViewChecked(
                layoutInflater, "layoutInflater",
                parent, "parent",
                R.layout.backpack_item, parent, false,
                "layoutInflater.inflate(R\u2026pack_item, parent, false)"
            )
        // These lookups run once per inflated cell, and showData only writes to the cached views.
        // Each view is used through ?., so a missing id leaves that part unset instead of failing.
        itemLayout = giftView.findViewById(R.id.gift_layout)
        imageView = giftView.findViewById(R.id.gift_image)
        badgeIcon = giftView.findViewById(R.id.top_left_badge_icon)
        titleView = giftView.findViewById(R.id.gift_title)
        priceView = giftView.findViewById(R.id.price_des)
        coinView = giftView.findViewById(R.id.gif_coin)
        itemLayout?.let { ViewUtils.setClickListener(it, clickListener) }
        return giftView
    }

    override fun showData(i: Int, data: Any) {

        // Throws ClassCastException if the adapter binds anything other than a BackpackGift here.
        val gift = data as BackpackGift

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
                    if (gift.isSelected)
                        R.color.colorSecondary
                    else
                        R.color.colorSecondaryText
                )
            )
        } else {
            itemLayout?.let {
                it.alpha = 0.5f
                it.isSelected = false
            }
            titleView?.setTextColor(
                ViewUtils.getColor(
                    R.color.cpColorTertiaryText
                )
            )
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

        titleView?.text = gift.name
        priceView?.text = gift.availableNumStr
        coinView?.text = ViewUtils.getString(R.string.gift_how_much_coin, gift.coin)
        // This runs after the canGive branch chose a color, so the title ends up with the model's
        // giftTitleColor.
        titleView?.setTextColor(gift.giftTitleColor)
        coinView?.setTextColor(gift.priceDesColor)
        // The tag is set last, so it matches the data just shown; the click listener depends on it
        // to find the tapped gift.
        itemLayout?.let { ViewUtils.setViewTag(it, gift) }

    }

    class BackpackGiftClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Yields null when the tag is missing or is not a BackpackGift, and then nothing is
            // posted.
            val gift = ViewUtils.getTypedTag(v, BackpackGift::class.java)
            gift?.run {
                // Posts for any backpack gift in the tag, whatever its canGive value.
                GiftSelectEvent(this).post()
            }
        }
    }

    var itemLayout: ConstraintLayout? = null
    var imageView: SimpleDraweeView? = null
    var badgeIcon: SimpleDraweeView? = null
    var titleView: TextView? = null
    var priceView: TextView? = null
    var coinView: TextView? = null
}
