/*
 * Binds a WithdrawRecordItem to a row through view binding. The row shows a status label, icon and
 * color, the update time, and a collapsible HTML detail. Tapping the expand button flips the
 * item's expanded flag and applies it to this holder's views right away. showData re-applies the
 * flag on every bind, so expansion follows the item rather than the recycled view.
 */
package app.coin.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coin.model.WithdrawRecordItem
import app.databinding.ItemWithdrawRecordBinding
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.bellenor.coudui.R

class WithdrawRecordItemHolder : BaseItemViewHolder<Any>() {
    private lateinit var viewBinding: ItemWithdrawRecordBinding

    /**
     * This listener is per instance, not shared, because it must update this holder's own binding.
     */
    private val clickListener = View.OnClickListener {
        ClickTracker.track(it)
        (ViewUtils.getTag(it) as? WithdrawRecordItem)?.let { i ->
            i.expanded = !i.expanded
            // The view is updated directly, so the toggle shows without a rebind.
            setExpanded(i.expanded)
        }
    }

    /**
     * Hiding the detail and setting the button's selected state together keeps the two in step.
     */
    private fun setExpanded(expanded: Boolean) {
        viewBinding.detailDesc.visibility = if (expanded) View.VISIBLE else View.GONE
        viewBinding.expandButton.isSelected = expanded
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup) =
        layoutInflater.inflate(R.layout.item_withdraw_record, parent, false)
            .apply {
                // The binding must be set here, before showData or a click touches viewBinding.
                viewBinding = ItemWithdrawRecordBinding.bind(this)
                ViewUtils.setOnClickListener(viewBinding.expandButton, clickListener)
            }

    override fun showData(position: Int, data: Any) {
        data as WithdrawRecordItem
        viewBinding.desc.text = data.productName
        // Each known status gets its own label, and any other value falls back to a default label.
        viewBinding.status.text = when (data.status) {
            "ongoing" -> "审核中"
            "completed" -> "已到账"
            "rejected" -> "已拒绝"
            else -> "未知"
        }
        // A resource id of 0 means no start drawable for unknown statuses.
        viewBinding.status.setCompoundDrawablesRelativeWithIntrinsicBounds(
            when (data.status) {
                "ongoing" -> R.drawable.icon_withdraw_ongoing
                "completed" -> R.drawable.icon_withdraw_completed
                "rejected" -> R.drawable.icon_withdraw_rejected
                else -> 0
            }, 0, 0, 0
        )
        // Unknown statuses use a transparent text color.
        viewBinding.status.setTextColor(
            when (data.status) {
                "ongoing" -> Color.parseColor("#FE9C31")
                "completed" -> Color.parseColor("#3AD292")
                "rejected" -> Color.parseColor("#F13F35")
                else -> Color.TRANSPARENT
            }
        )
        viewBinding.utime.text = data.updateTime
        viewBinding.detailDesc.text = data.detailDesc
        // The stored state is applied on every bind, undoing whatever the previous item left on
        // this view.
        setExpanded(data.expanded)
        // The tag tells clickListener which item to toggle.
        ViewUtils.setTag(viewBinding.expandButton, data)
    }

}
