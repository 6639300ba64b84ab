/*
 * Binds one owned VIP product into a list row: name, icon, remaining days and a used or unused
 * color scheme. createView must run before showData, because showData writes only through the view
 * references createView caches, and every write is null-safe, so a view that is not found is
 * simply skipped. showData stores the product's vipType as a tag on the background image. The
 * shared click listener reads that tag back to open the VIP product list with the source
 * "vip_center".
 */
package app.vip.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.vip.MyVipProduct
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class MineVipProductItem : BaseItemViewHolder<MyVipProduct>() {

    private var backgroundView: ImageView ?= null
    private var iconView: SimpleDraweeView ?= null
    private var nameView: TextView ?= null
    private var timeView: TextView ?= null
    private var openVipView: TextView ?= null
    private var usedView: TextView ?= null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.mine_vip_product_item, parent, false)
        backgroundView = view.findViewById(R.id.background)
        iconView = view.findViewById(R.id.icon)
        nameView = view.findViewById(R.id.name)
        timeView = view.findViewById(R.id.time)
        usedView = view.findViewById(R.id.tvIsUsed)
        openVipView = view.findViewById(R.id.tvOpenVip)
        // Only the background image is clickable; clickListener is already set here because
        // property initializers run at construction, before createView is called.
        backgroundView?.setOnClickListener(clickListener)
        return view
    }

    override fun showData(position: Int, itemData: MyVipProduct) {
        val item = itemData
		nameView?.text = item.name
        // The icon is requested at a fixed 86 by 64 size, with emptyOnError set on the request.
        AvatarBinder.bindAvatar(iconView, DraweeImageRequest.Builder().apply { emptyOnError = true; setSource(item.icon); setWidth(86); setHeight(64) }.build())
        // For example, expireDays 30 gives 剩余时间：30天.
        timeView?.text = "剩余时间：${item.expireDays}天"
        // Both branches set the same text colors, backgrounds and used-label visibility, so a
        // recycled row never keeps the previous item's scheme.
        if (item.isUsed) {
            nameView?.setTextColor(Color.parseColor("#ffffc27c"))
            timeView?.setTextColor(Color.parseColor("#ffffc27c"))
            openVipView?.setTextColor(Color.parseColor("#ffffc27c"))
            openVipView?.setBackgroundResource(R.drawable.shape_mine_vip_product)
            backgroundView?.setImageResource(R.drawable.ic_mine_vip_select)
            usedView?.visibility = View.VISIBLE
        } else {
            nameView?.setTextColor(Color.parseColor("#FFFFFF"))
            timeView?.setTextColor(Color.parseColor("#FFFFFF"))
            openVipView?.setTextColor(Color.parseColor("#FFFFFF"))
            openVipView?.setBackgroundResource(R.drawable.shape_mine_vip_product_unused)
            backgroundView?.setImageResource(R.drawable.ic_my_vip_unselect_bg)
            usedView?.visibility = View.GONE
        }
        // the vip type is read back from the tag by the click listener
        backgroundView?.let {
            ViewUtils.setViewTag(it, item.vipType)
        }
    }

    private val clickListener = View.OnClickListener { v ->
        ClickTracker.trackClick(v)
        // Null until showData has tagged the view, in which case the click opens nothing.
        val vipType = ViewUtils.getViewTag(v) as String?
        vipType?.let {
            Router.instance.openVipProductList(v.context, "vip_center", vipType)
        }
    }
}
