/*
 * Binds one GiftItem into a gift-wall grid cell. createView inflates the layout and caches the
 * icon, title and description views, and showData fills them for each position. Items with a
 * positive number are drawn at full strength. Zero or negative counts get the dark background, a
 * 0.36 icon alpha and translucent grey text.
 */
package app.gift.item

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.profile.model.GiftItem
import app.util.ViewUtils
import app.list.BaseItemViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R

internal class GiftWallItemHolder : BaseItemViewHolder<GiftItem>() {
    lateinit var mDesc: TextView
    lateinit var mIcon: SimpleDraweeView
    lateinit var mTitle: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.user_gift_panel_wall_item, parent, false).apply {
            mIcon = findViewById(R.id.icon)
            mTitle = findViewById(R.id.title)
            mDesc = findViewById(R.id.about)
        }
    }

    override fun showData(position: Int, itemData: GiftItem) {
        ViewUtils.attachData(mCurrentView, itemData)
        AvatarBinder.bindAvatar(mIcon, DraweeImageRequest.Builder().setSource(itemData.gift.icon).setWidth(80).setHeight(80).build())
        mTitle.text = itemData.gift.name
        mDesc.text = ViewUtils.getString(R.string.user_gift_wall_item_desc_prefix, itemData.number.toString())
        // Gifts already received are shown bright, the rest dimmed
        if (itemData.number > 0) {
            mIcon.alpha = 1.0f
            mCurrentView.setBackgroundResource(R.drawable.user_gift_panel_wall_item_background)
            mTitle.setTextColor(Color.parseColor("#333333"))
            mDesc.setTextColor(Color.parseColor("#333333"))
            return
        }
        mCurrentView.setBackgroundResource(R.drawable.user_gift_panel_wall_item_background_dark)
        mIcon.alpha = 0.36f
        // parseColor reads this as ARGB: alpha 0x59 (89 of 255, about 35% opaque) over grey
        // 999999.
        mTitle.setTextColor(Color.parseColor("#59999999"))
        mDesc.setTextColor(Color.parseColor("#59999999"))
    }
}
