/*
 * Builds and fills one dress list row. createView inflates the layout, throws if any expected
 * child view is missing, keeps those views in a DressBinding and queues a focus runnable. showData
 * needs that binding: it writes the bean's name, expiry, icon and worn mark, then rebinds the
 * preview and focus listeners.
 */
package app.prirolio.list2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.DressBinding
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.bumptech.glide.Glide

class DressHolder : BaseItemViewHolder<Any?>() {

    /**
     * Set only in createView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DressBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.my_dress_item, parent, false)
        val clRootView = root.findViewById<ConstraintLayout>(R.id.clRootView)
            ?: throw NullPointerException("Missing required view with ID: clRootView")
        val ivDressWearState = root.findViewById<ImageView>(R.id.iv_dress_wear_state)
            ?: throw NullPointerException("Missing required view with ID: ivDressWearState")
        val ivPriroLioIcon = root.findViewById<ImageView>(R.id.iv_my_dress_icon)
            ?: throw NullPointerException("Missing required view with ID: ivPriroLioIcon")
        val tvDressName = root.findViewById<TextView>(R.id.tv_dress_name)
            ?: throw NullPointerException("Missing required view with ID: tvDressName")
        val tvDressTime = root.findViewById<TextView>(R.id.tv_dress_time)
            ?: throw NullPointerException("Missing required view with ID: tvDressTime")
        val tvPreview = root.findViewById<TextView>(R.id.tv_preview)
            ?: throw NullPointerException("Missing required view with ID: tvPreview")
        // root is cast to ConstraintLayout, so the layout's top view must be one.
        binding = DressBinding(root as ConstraintLayout, clRootView, ivDressWearState, ivPriroLioIcon, tvDressName, tvDressTime, tvPreview)

        val mBinding = binding
        // Posting defers the focus choice until the view's message queue runs it, so mPosition is
        // read at that point rather than during createView.
        mBinding.clRootView.post(DressFocusRunnable(mBinding.clRootView, this))
        return mBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        // Any item that is not a BaseDressBean throws ClassCastException here.
        val bean = data as BaseDressBean
        val mBinding = binding
        mBinding.run {
            // An empty name, expiry date or icon clears the view's existing content.
            if (bean.name.isNotEmpty()) {
                tvDressName.text = bean.name
            } else {
                tvDressName.text = ""
            }
            if (bean.expireDate.isNotEmpty()) {
                tvDressTime.text = bean.expireDate
            } else {
                tvDressTime.text = ""
            }
            if (bean.icon.isNotEmpty()) {
                Glide.with(mBinding.clRootView.context).load(bean.icon).into(ivPriroLioIcon)
            } else {
                // Clearing the Glide request stops a load started for an earlier bean from
                // finishing into this reused view.
                Glide.with(mBinding.clRootView.context).clear(ivPriroLioIcon)
                ivPriroLioIcon.setImageDrawable(null)
            }

            // 是否选择状态
            if (bean.isChoose) {
                ivDressWearState.visibility = View.VISIBLE
            } else {
                ivDressWearState.visibility = View.INVISIBLE
            }
            // New listeners are built on every bind, so preview clicks and focus changes refer to
            // the bean shown now rather than one from an earlier bind.
            tvPreview.setOnClickListener(DressPreviewListener(bean))
            clRootView.onFocusChangeListener = DressFocusListener(mBinding, bean)
        }
    }

}
