/*
 * Binds one privilege entry to a list row with an icon and a title. Lit entries show iconUrl with
 * dark text, and unlit ones show notLitIconUrl with grey text; both icons are requested at 48 by
 * 48. createView must run first, because showData only writes through the view references it
 * caches.
 */
package app.vip.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.vip.model.PrivilegeItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class PrivilegeViewHolder : BaseItemViewHolder<PrivilegeItem>() {

    private var iconView: SimpleDraweeView? = null
    private var titleView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.vip_product_privilege_item, parent, false)
        iconView = view.findViewById(R.id.privilege_icon)
        titleView = view.findViewById(R.id.privilege_title)
        return view
    }

    override fun showData(position: Int, itemData: PrivilegeItem) {
        val item = itemData
        // The icon and text color are set in both branches, so a recycled row does not keep the
        // prior item's lit state.
        if (item.litStatus) {
            AvatarBinder.bindAvatar(iconView, DraweeImageRequest.Builder().apply { setSource(item.iconUrl); setWidth(48); setHeight(48) }.build())
            titleView?.setTextColor(Color.parseColor("#333333"))
        } else {
            AvatarBinder.bindAvatar(iconView, DraweeImageRequest.Builder().apply { setSource(item.notLitIconUrl); setWidth(48); setHeight(48) }.build())
            titleView?.setTextColor(Color.parseColor("#999999"))
        }
        titleView?.text = item.name
    }
}
