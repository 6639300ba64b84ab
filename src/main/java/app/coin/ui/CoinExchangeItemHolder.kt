/*
 * Binds a CoinExchangeItem to an exchange list row. The row shows a tag image, an icon, a title
 * and a cost line, and a button posts CoinExchangeListItemButtonClickEvent. The click listener
 * sits in the companion object, so every holder shares one instance. This works because the
 * listener keeps no state and takes the item from the clicked view's tag, which showData sets on
 * the button. All views are nullable, so a layout without one of these ids is skipped rather than
 * crashing.
 */
package app.coin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.coin.CoinExchangeListItemButtonClickEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.bellenor.coudui.R

class CoinExchangeItemHolder : BaseItemViewHolder<Any>() {
    companion object {
        /**
         * One listener serves every row. The item comes from the tag, never from holder fields.
         */
        private val clickListener = View.OnClickListener {
            ClickTracker.track(it)
            (ViewUtils.getTag(it) as? CoinExchangeItem)?.also {
                CoinExchangeListItemButtonClickEvent(it).post()
            }
        }
    }

    private var iconView: SimpleDraweeView? = null
    private var tagView: SimpleDraweeView? = null
    private var titleView: EmojiTextView? = null
    private var descView: EmojiTextView? = null
    private var buttonView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup) =
        layoutInflater.inflate(R.layout.item_coin_exchange, parent, false)
            .apply {
                iconView = findViewById(R.id.icon)
                tagView = findViewById(R.id.tag)
                titleView = findViewById(R.id.title)
                descView = findViewById(R.id.desc)
                buttonView = findViewById(R.id.button)
                // The listener is attached only when the layout has a button, so rows without one
                // are not clickable.
                if (buttonView != null) {
                    ViewUtils.setOnClickListener(buttonView, clickListener)
                }
            }

    override fun showData(position: Int, data: Any) {
        val item = data as CoinExchangeItem
        // Both images are bound from load parameters prepared on the item.
        AvatarBinder.bindAvatar(tagView, item.tagImageLoadParam)
        AvatarBinder.bindAvatar(iconView, item.iconImageLoadParam)
        titleView?.text = item.title
        // The cost line is formatted from a string resource with costPoint as its argument.
        descView?.text = ViewUtils.getString(
            R.string.coin_exchange_list_item_point_desc, item.costPoint
        )
        // The tag goes on the button, because that is the view the listener is attached to.
        ViewUtils.setTag(buttonView, item)
    }
}
