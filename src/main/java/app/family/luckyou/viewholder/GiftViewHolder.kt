/*
 * Shows one gift entry in a list row: an icon loaded from the item's URL, and its wish name.
 * createView fills the two lateinit views, so calling showData before createView would throw.
 */
package app.family.luckyou.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R
import f.a.a.a.b.s.wish.SkyLightItem
import app.list.BaseItemViewHolder

class GiftViewHolder() : BaseItemViewHolder<Any?>() {

    lateinit var iconView: SimpleDraweeView
    lateinit var nameView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // This local shadows the parent parameter, so from here on it is the inflated row.
        val parent = layoutInflater.inflate(R.layout.item_family_luck_gift_list, parent, false)
        iconView = parent.findViewById<SimpleDraweeView>(R.id.ivIcon)
        nameView = parent.findViewById<TextView>(R.id.tvName)
        return parent
    }

    override fun showData(position: Int, data: Any?) {
        data as SkyLightItem
        AvatarBinder.bind(iconView, DraweeImageRequest.Builder().apply {
            setSource(data.iconUrl)
            // The icon is requested at 48 by 48.
            setWidth(48)
            setHeight(48)
        }.build())
        nameView.text = data.wishName
    }
}
