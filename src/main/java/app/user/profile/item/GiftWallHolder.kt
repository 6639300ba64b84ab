/*
 * Shows one gift-wall entry. createView caches the icon, name and description views once. showData
 * fills them from a GiftItem, loading the gift icon at 56 dp square and formatting the received
 * count into the description string.
 */
package app.user.profile.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.profile.model.GiftItem
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class GiftWallHolder : BaseItemViewHolder<Any?>() {
    private lateinit var icon: SimpleDraweeView
    private lateinit var title: TextView
    private lateinit var desc: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.user_gift_wall_item, parent, false)
        icon = view.findViewById<SimpleDraweeView>(R.id.icon)
        title = view.findViewById<TextView>(R.id.title)
        desc = view.findViewById<TextView>(R.id.about)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // A value that is not a GiftItem fails this cast and a null fails at the !! below, so the
        // list must hand this holder only GiftItem data.
        val giftItem = data as GiftItem?
        AvatarBinder.bindAvatar(
            icon,
            DraweeImageRequest.Builder()
                .setSource(giftItem!!.gift.icon)
                .setWidthInDP(56)
                .setHeightInDP(56)
                .build()
        )
        title.text = giftItem.gift.name
        // The count goes in as text, so a number of 3 is passed as "3" to the prefix format.
        desc.text = ViewUtils.formatString(
            R.string.user_gift_wall_item_desc_prefix,
            giftItem.number.toString()
        )
    }
}
