/*
 * Binds one charge price option into a list row and turns taps on that row into a
 * ChargePriceChoiceItemClickEvent. createView inflates the row, keeps its three child views and
 * attaches one shared listener. showData then fills those views and stores the item as the row's
 * tag. The listener is a single object shared by every row, so it holds no item of its own and
 * reads the item back from the tapped view's tag; a view with no tag posts nothing.
 */
package app.charge.priceitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.charge.ChargePriceChoiceItemClickEvent
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import com.bellenor.coudui.R
import app.track.ClickTracker
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class ChargePriceChoiceHolder : BaseItemViewHolder<ChargePriceChoiceItem>() {
    private lateinit var priceDescView: TextView
    private lateinit var charmingLevelDescView: TextView
    private lateinit var checkView: ImageView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.charge_price_choice_item, parent, false)
        priceDescView = view.findViewById(id.price_desc)
        charmingLevelDescView = view.findViewById(id.charming_level_desc)
        checkView = view.findViewById(id.check_view)
        ViewUtils.setClickListener(view, itemClickListener)
        return view
    }

    override fun showData(position: Int, itemData: ChargePriceChoiceItem) {
        // A coin value of 5 shows icon_coin, while 0 or a negative value shows icon_coin_free.
        priceDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (itemData.coin > 0) R.drawable.icon_coin else R.drawable.icon_coin_free, 0, 0, 0
        )
        priceDescView.setText(itemData.coinDesc)
        charmingLevelDescView.setText(itemData.charmingDesc)
        checkView.isSelected = itemData.checkable
        // The item is stored on the view so the click listener can read it back
        ViewUtils.setTag(mCurrentView, itemData)
    }

    private val itemClickListener = ChargePriceClickListener

    private object ChargePriceClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            (ViewUtils.getTag(v) as ChargePriceChoiceItem?)?.let {
                ChargePriceChoiceItemClickEvent(it).post()
            }
        }
    }
}
