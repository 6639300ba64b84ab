/*
 * Binds CoinGiftItem entries into gift list rows, copying the burst rate, name and coin text from
 * the item and loading the icon from iconUrl with Glide.
 */
package app.gift.luckchest

import android.widget.ImageView
import android.widget.TextView
import app.gift.model.CoinGiftItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bellenor.coudui.R
import com.bumptech.glide.Glide

class LuckChestGiftListAdapter :
    BaseQuickAdapter<CoinGiftItem, BaseViewHolder>(R.layout.item_luck_chest_gift_list) {
    override fun convert(helper: BaseViewHolder, item: CoinGiftItem) {
        helper.itemView.run {
            findViewById<TextView>(R.id.tvBurstRate).text = item.explodeRate
            // Glide.into on a recycled ImageView replaces that view's earlier request, so a reused
            // row never shows a stale icon.
            Glide.with(context)
                .load(item.iconUrl)
                .into(findViewById<ImageView>(R.id.imgGift))
            findViewById<TextView>(R.id.tvGiftName).text = item.name
            findViewById<TextView>(R.id.tvGiftCoinNum).text = item.coin
        }

    }
}
