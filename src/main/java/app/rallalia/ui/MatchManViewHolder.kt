/*
 * Shows one matchable man in a list row, with the avatar cropped to a circle, the name and the
 * tagline, and binds the item to both the row and the rob button. Taps on the button go through a
 * throttled listener that posts a click event carrying the item's id, and taps the throttle
 * ignores show a toast instead.
 */
package app.rallalia.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ToastHelper
import app.databinding.ItemCouduiMatchManBinding
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.lanling.event.rallalia.RallaLiaManClickEvent
import com.obvovik.lanling.event.rallalia.RallaLiaManItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MatchManViewHolder : BaseItemViewHolder<Any?>() {
    lateinit var viewBinding: ItemCouduiMatchManBinding
    /**
     * One listener per holder with a 750 ms interval, kept across rebinds, so the throttle spans
     * every item this row shows.
     */
    private val clickListener = MatchManClickListener(750L)
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup) =
        LayoutInflater.from(parent.context).inflate(R.layout.item_coudui_match_man, parent, false).also { root ->
            viewBinding = ItemCouduiMatchManBinding.bind(root)
            ViewUtils.setClickListener(viewBinding.ivRob, clickListener)
        }

    override fun showData(position: Int, data: Any?) {
        // A null item leaves the row showing whatever it was last bound to.
        val item = data as RallaLiaManItem?
        if (item != null) {
            val viewBinding = viewBinding
            Glide.with(viewBinding.ivAvatar)
                .load(item.avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(viewBinding.ivAvatar)
            viewBinding.tvName.setText(item.name)
            viewBinding.tvTips.setText(item.soliloquy)
            ViewUtils.bindData(viewBinding.layoutItem, item)
            ViewUtils.bindData(viewBinding.ivRob, item)
        }
    }

    class MatchManClickListener(interval: Long) : ThrottledClickListener(interval) {
        override fun onAcceptedClick(v: View) {
            // Reads the item bound in showData; a button with no bound item posts nothing.
            val item = ViewUtils.getTagItem(v) as RallaLiaManItem?
            item?.also {
                RallaLiaManClickEvent(it.id).post()
            }
        }

        override fun onIgnoredClick(v: View) {
            ToastHelper.getInstance().showToast("已经在拨打中了!", true)
        }
    }
}
