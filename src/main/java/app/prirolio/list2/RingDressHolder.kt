/*
 * Builds and fills one ring dress row. createView inflates the row, throws on a missing child view
 * and stores a RingDressBinding. showData needs that binding and writes the bean's name, count,
 * icon, selection mark and background color. Across binds the row and its preview label reuse the
 * same listeners: the row posts a select event with this holder's mPosition, and the preview reads
 * the bean stored on the label through ViewUtils.setBoundData.
 */
package app.prirolio.list2

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.databinding.RingDressBinding
import app.track.ClickTracker
import app.util.ViewUtils
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.obvovik.lanling.event.prirolio.RingDressSelectEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.bumptech.glide.Glide

class RingDressHolder : BaseItemViewHolder<Any?>() {

    lateinit var binding: RingDressBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val root = layoutInflater.inflate(R.layout.my_dress_ring_item, parent, false)
        val clRootView = root.findViewById<QMUIConstraintLayout>(R.id.clRootView)
            ?: throw NullPointerException("Missing required view with ID: clRootView")
        val ivBg = root.findViewById<View>(R.id.ivBg)
            ?: throw NullPointerException("Missing required view with ID: ivBg")
        val ivPriroLioIcon = root.findViewById<ImageView>(R.id.iv_my_dress_icon)
            ?: throw NullPointerException("Missing required view with ID: ivPriroLioIcon")
        val tvDressName = root.findViewById<TextView>(R.id.tv_dress_name)
            ?: throw NullPointerException("Missing required view with ID: tvDressName")
        val tvDressNumber = root.findViewById<TextView>(R.id.tv_dress_number)
            ?: throw NullPointerException("Missing required view with ID: tvDressNumber")
        val tvPreview = root.findViewById<TextView>(R.id.tv_preview)
            ?: throw NullPointerException("Missing required view with ID: tvPreview")
        val viewSelect = root.findViewById<View>(R.id.viewSelect)
            ?: throw NullPointerException("Missing required view with ID: viewSelect")
        // root is cast to QMUIConstraintLayout, so the layout's top view must be one.
        binding = RingDressBinding(root as QMUIConstraintLayout, clRootView, ivBg, ivPriroLioIcon, tvDressName, tvDressNumber, tvPreview, viewSelect)
        return binding.root
    }

    override fun showData(position: Int, data: Any?) {
        val bean = data as MyRingDressBean
        binding.run {
            // An empty name, number or icon clears the view's existing content.
            if (bean.ringName.isNotEmpty()) {
                tvDressName.text = bean.ringName
            } else {
                tvDressName.text = ""
            }
            if (bean.ringNumber.isNotEmpty()) {
                // A count of "3" is shown as "x3".
                tvDressNumber.text = "x${bean.ringNumber}"
            } else {
                tvDressNumber.text = ""
            }
            if (bean.icon.isNotEmpty()) {
                Glide.with(clRootView.context).load(bean.icon).into(ivPriroLioIcon)
            } else {
                Glide.with(clRootView.context).clear(ivPriroLioIcon)
                ivPriroLioIcon.setImageDrawable(null)
            }
            // Only the row whose mPosition equals the bean's selectPosition gets the chosen
            // background, and resource 0 removes it from every other row.
            if (bean.selectPosition == mPosition) {
                viewSelect.setBackgroundResource(R.drawable.my_dress_choose_background)
            } else {
                viewSelect.setBackgroundResource(0)
            }
            // 整体点击事件
            clRootView.setOnClickListener(selectClickListener)

            // 预览
            ViewUtils.setBoundData(tvPreview, bean)
            // previewClickListener is one shared object, so it finds the bean through the data
            // bound to tvPreview just before this line.
            tvPreview.setOnClickListener(previewClickListener)
            // Color.parseColor accepts forms like "#RRGGBB", and an unreadable string makes it
            // throw IllegalArgumentException.
            if (!TextUtils.isEmpty(bean.ringColor)) {
                ivBg.setBackgroundColor(Color.parseColor(bean.ringColor))
            }
        }
    }

    /**
     * 选中光环佩戴
     */
    val selectClickListener = View.OnClickListener {
        ClickTracker.trackClick(it)
        // The position is read when the click happens, so the receiver selects by index, not by
        // bean.
        RingDressSelectEvent(mPosition).post()
    }

    // 预览事件
    val previewClickListener: View.OnClickListener = RingPreviewListener
}
