/*
 * Binds a CoinChargeItem to a charge dialog row. createView inflates the layout, caches four child
 * views and puts one listener on the whole row. showData fills those views and stores the item as
 * the row's tag. On a click, the listener reads the tag back and posts
 * CoinChargeDialogItemClickEvent, so the selection change is handled by whoever receives that
 * event.
 */
package app.coin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.coin.model.CoinChargeItem
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinChargeDialogItemClickEvent

class CoinChargeItemHolder : BaseItemViewHolder<Any>() {

    private lateinit var titleView: TextView
    private lateinit var tagView: SimpleDraweeView
    private lateinit var descView: TextView
    private lateinit var priceView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup) =
        layoutInflater.inflate(
            com.bellenor.coudui.R.layout.coin_charge_dialog_item,
            parent,
            false
        ).apply {
            titleView = findViewById(R.id.title)
            tagView = findViewById(R.id.tag_view)
            descView = findViewById(R.id.desc)
            priceView = findViewById(R.id.price)
            ViewUtils.setOnClickListener(this, clickListener)
        }

    override fun showData(position: Int, data: Any) {
        val item = data as CoinChargeItem
        titleView.text = item.title
        AvatarBinder.bindAvatar(tagView, item.cornerTag)
        descView.text = item.additionalCoinDesc
        priceView.text = item.priceText
        // The selected state is re-applied on every bind, so a reused row never keeps the previous
        // item's selection.
        mCurrentView.isSelected = item.selected
        // clickListener reads this tag. Without it, the `as?` cast yields null and the click posts
        // nothing.
        ViewUtils.setTag(mCurrentView, item)
    }

    private val clickListener = View.OnClickListener {
        // The click is tracked before the tag check, so it is recorded even when no event is
        // posted.
        ClickTracker.track(it)
        (ViewUtils.getTag(it) as? CoinChargeItem)?.also {
            CoinChargeDialogItemClickEvent(it).post()
        }
    }
}
