/*
 * Shows one ring-history row. createView caches the check, name and icon views. showData marks the
 * row selected or unselected from RingItem.enabled, shows the ring name with its count and binds
 * the item's prebuilt icon request.
 */
package app.user.profile.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import app.profile.model.RingItem
import app.list.BaseItemViewHolder

class RingHistoryHolder:BaseItemViewHolder<Any?>(){
    private lateinit var checkView: ImageView
    private lateinit var nameView: TextView
    private lateinit var iconView:SimpleDraweeView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_user_ring_history, parent, false)
        checkView = view.findViewById<ImageView>(com.obvovik.lanling.R.id.ivCheck)
        nameView = view.findViewById<TextView>(com.obvovik.lanling.R.id.tvName)
        iconView = view.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.ring_icon)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val ringItem = data as RingItem?
        checkView.setImageResource(if (ringItem!!.enabled) R.drawable.ic_change_ring_select else R.drawable.ic_change_ring_unselect)
        // Name and count are joined with " x", so a name of Gold with a number of 2 shows as "Gold
        // x2".
        nameView.text = ringItem.ringName+" x"+ringItem.ringNumber
        AvatarBinder.bindAvatar(
            iconView,
            ringItem.iconRequest
        )
    }
}
